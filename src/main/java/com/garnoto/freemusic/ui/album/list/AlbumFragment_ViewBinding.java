/*
 * Connects AlbumFragment to its layout. The constructor finds each required view inside source,
 * stores it in the fragment's fields, and routes clicks and text changes to the fragment's handler
 * methods. Each view that was given a listener is also kept here, so unbind can remove that
 * listener after nulling the fragment's fields. unbind may run only once, and the fragment calls
 * it from onDestroyView.
 */
package com.garnoto.freemusic.ui.album.list;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class AlbumFragment_ViewBinding implements Unbinder {
    private AlbumFragment target;

    /**
     * Views that carry listeners are kept apart from the fragment's fields, because unbind nulls
     * those fields first and still needs these views to remove the listeners.
     */
    private View searchButton;
    private View searchTitle;
    private View searchField;
    private TextWatcher searchFieldWatcher;
    private View sortButton;
    private View clearSearchButton;

    @UiThread
    public AlbumFragment_ViewBinding(final AlbumFragment target, View source) {
        this.target = target;

        View view;
        target.rvAlbums = Utils.findRequiredViewAsType(source, R.id.rv_albums, "field 'rvAlbums'", RecyclerView.class);
        target.swipeRefreshAlbums = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_albums, "field 'swipeRefreshAlbums'", SwipeRefreshLayout.class);
        target.ivAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.iv_album_no_album, "field 'ivAlbumNoAlbum'", ImageView.class);
        target.tvAlbumNoAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album_no_album, "field 'tvAlbumNoAlbum'", TextView.class);
        target.llAdsContainerEmptyAlbum = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty_album, "field 'llAdsContainerEmptyAlbum'", LinearLayout.class);
        // The search icon and the search title both toggle the search box through onAlbumSearch.
        // Their clicks go through a debouncing listener that drops rapid repeats.
        view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibAlbumSearch' and method 'onAlbumSearch'");
        target.ibAlbumSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibAlbumSearch'", ImageView.class);
        searchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlbumSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_search_title, "field 'tvAlbumSearchTitle' and method 'onAlbumSearch'");
        target.tvAlbumSearchTitle = Utils.castView(view, R.id.txt_search_title, "field 'tvAlbumSearchTitle'", TextView.class);
        searchTitle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAlbumSearch();
            }
        });
        view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvAlbumSearch' and method 'onAlbumTextChanged'");
        target.actvAlbumSearch = Utils.castView(view, R.id.actv_song_search_track, "field 'actvAlbumSearch'", AutoCompleteTextView.class);
        searchField = view;
        // Only onTextChanged is forwarded, so the fragment sees every edit, including code-driven
        // ones such as setText(null) in onClearAlbumSearch.
        searchFieldWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onAlbumTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
            }

            @Override
            public void afterTextChanged(Editable p0) {
            }
        };
        ((TextView) view).addTextChangedListener(searchFieldWatcher);
        target.rlAlbumSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlAlbumSearch'", RelativeLayout.class);
        // boxAlbumSearch is bound as a plain View because the fragment only resizes it.
        target.boxAlbumSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxAlbumSearch'");
        view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListAlbum'");
        target.btnSortList = view;
        sortButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sortListAlbum();
            }
        });
        // The clear button has no field in the fragment; only its click handler is bound.
        view = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onClearAlbumSearch'");
        clearSearchButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClearAlbumSearch();
            }
        });
    }

    @Override
    public void unbind() {
        AlbumFragment target = this.target;
        // A second call fails here because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAlbums = null;
        target.swipeRefreshAlbums = null;
        target.ivAlbumNoAlbum = null;
        target.tvAlbumNoAlbum = null;
        target.llAdsContainerEmptyAlbum = null;
        target.ibAlbumSearch = null;
        target.tvAlbumSearchTitle = null;
        target.actvAlbumSearch = null;
        target.rlAlbumSearch = null;
        target.boxAlbumSearch = null;
        target.btnSortList = null;

        // Removing the listeners drops the references that the anonymous listeners keep from the
        // views back to the fragment.
        searchButton.setOnClickListener(null);
        searchButton = null;
        searchTitle.setOnClickListener(null);
        searchTitle = null;
        ((TextView) searchField).removeTextChangedListener(searchFieldWatcher);
        searchFieldWatcher = null;
        searchField = null;
        sortButton.setOnClickListener(null);
        sortButton = null;
        clearSearchButton.setOnClickListener(null);
        clearSearchButton = null;
    }
}
