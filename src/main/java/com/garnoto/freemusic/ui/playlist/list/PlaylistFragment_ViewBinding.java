/*
 * Connects PlaylistFragment to its layout. Each bound field is looked up by id and cast to its
 * type, and clicks and text edits are passed to the fragment's handler methods. Every lookup is
 * required, so a missing id or a wrong view type fails in the constructor. Besides the target, it
 * keeps each view that received a listener, because unbind sets the target's fields to null first
 * and still needs those views to detach the listeners.
 */
package com.garnoto.freemusic.ui.playlist.list;

import android.support.design.widget.FloatingActionButton;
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

public class PlaylistFragment_ViewBinding implements Unbinder {
  private PlaylistFragment target;

  /**
   * Each of these view fields keeps a view that received a listener, so unbind can remove it after
   * the target's fields are cleared.
   */
  private View fabCreatePlaylistView;

  private View ibPlayListSearchView;

  private View txtSearchTitleView;

  private View actvPlayListSearchView;

  /**
   * Kept because removeTextChangedListener in unbind needs the same instance that was added.
   */
  private TextWatcher actvPlayListSearchTextWatcher;

  private View btnSortListView;

  /**
   * btn_clear_search_text has no field in the fragment, so this is the only reference kept to it.
   */
  private View btnClearSearchTextView;

  public PlaylistFragment_ViewBinding(final PlaylistFragment target, View source) {
    this.target = target;

    View view;
    target.rvPlaylist = Utils.findRequiredViewAsType(source, R.id.rv_playlist, "field 'rvPlaylist'", RecyclerView.class);
    target.swipeRefreshPlaylist = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_playlist, "field 'swipeRefreshPlaylist'", SwipeRefreshLayout.class);
    // A view bound to both a field and a method is found once, cast for the field, and given a
    // DebouncingOnClickListener, which ignores rapid repeat clicks.
    view = Utils.findRequiredView(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist' and method 'onCreatePlaylist'");
    target.fabCreatePlaylist = Utils.castView(view, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
    fabCreatePlaylistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreatePlaylist();
      }
    });
    target.ivPlaylistNoPlaylist = Utils.findRequiredViewAsType(source, R.id.iv_playlist_no_playlist, "field 'ivPlaylistNoPlaylist'", ImageView.class);
    target.tvPlaylistNoPlaylist = Utils.findRequiredViewAsType(source, R.id.tv_playlist_no_playlist, "field 'tvPlaylistNoPlaylist'", TextView.class);
    target.llAdsContainerEmptyPlaylist = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty_playlist, "field 'llAdsContainerEmptyPlaylist'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ib_song_search, "field 'ibPlayListSearch' and method 'onPlayListSearch'");
    target.ibPlayListSearch = Utils.castView(view, R.id.ib_song_search, "field 'ibPlayListSearch'", ImageView.class);
    ibPlayListSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayListSearch();
      }
    });
    // The search icon and the search title both call onPlayListSearch, each through its own
    // listener.
    view = Utils.findRequiredView(source, R.id.txt_search_title, "field 'tvPlayListSearchTitle' and method 'onPlayListSearch'");
    target.tvPlayListSearchTitle = Utils.castView(view, R.id.txt_search_title, "field 'tvPlayListSearchTitle'", TextView.class);
    txtSearchTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPlayListSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.actv_song_search_track, "field 'actvPlayListSearch' and method 'onPlayListTextChanged'");
    target.actvPlayListSearch = Utils.castView(view, R.id.actv_song_search_track, "field 'actvPlayListSearch'", AutoCompleteTextView.class);
    actvPlayListSearchView = view;
    // Only onTextChanged is passed on, so the fragment sees every edit, including the
    // setText(null) from the clear button.
    actvPlayListSearchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.onPlayListTextChanged(s, start, before, count);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(actvPlayListSearchTextWatcher);
    target.rlPlayListSearch = Utils.findRequiredViewAsType(source, R.id.rl_song_search, "field 'rlPlayListSearch'", RelativeLayout.class);
    // Bound as a plain View with no cast, because the fragment field has the type View.
    target.boxPlayListSearch = Utils.findRequiredView(source, R.id.box_search, "field 'boxPlayListSearch'");
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "field 'btnSortList' and method 'sortListPlayList'");
    target.btnSortList = view;
    btnSortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListPlayList();
      }
    });
    // The clear button maps only to onClearPlayListSearch, and no field is set for it.
    view = Utils.findRequiredView(source, R.id.btn_clear_search_text, "method 'onClearPlayListSearch'");
    btnClearSearchTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearPlayListSearch();
      }
    });
  }

  @Override
  public void unbind() {
    PlaylistFragment target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are set to null first; the views stay reachable through the references kept
    // below.
    target.rvPlaylist = null;
    target.swipeRefreshPlaylist = null;
    target.fabCreatePlaylist = null;
    target.ivPlaylistNoPlaylist = null;
    target.tvPlaylistNoPlaylist = null;
    target.llAdsContainerEmptyPlaylist = null;
    target.ibPlayListSearch = null;
    target.tvPlayListSearchTitle = null;
    target.actvPlayListSearch = null;
    target.rlPlayListSearch = null;
    target.boxPlayListSearch = null;
    target.btnSortList = null;

    // Each listener is detached and its kept reference dropped, so after unbind the views no
    // longer call into the fragment.
    fabCreatePlaylistView.setOnClickListener(null);
    fabCreatePlaylistView = null;
    ibPlayListSearchView.setOnClickListener(null);
    ibPlayListSearchView = null;
    txtSearchTitleView.setOnClickListener(null);
    txtSearchTitleView = null;
    ((TextView) actvPlayListSearchView).removeTextChangedListener(actvPlayListSearchTextWatcher);
    actvPlayListSearchTextWatcher = null;
    actvPlayListSearchView = null;
    btnSortListView.setOnClickListener(null);
    btnSortListView = null;
    btnClearSearchTextView.setOnClickListener(null);
    btnClearSearchTextView = null;
  }
}
