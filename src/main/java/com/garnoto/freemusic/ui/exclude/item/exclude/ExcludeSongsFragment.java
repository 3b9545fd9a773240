/*
 * Shows the excluded songs, lets the user pick some, and hands the picks to the presenter so they
 * can be included again. onCreateView binds the views and creates and attaches the presenter.
 * onViewCreated builds the adapter over this fragment's songs list and asks the presenter to load.
 * The presenter answers through showSongs, which refills that list in place and switches between
 * the list and the empty state; in the empty state, onRefresh may put a banner ad in the empty
 * container. setSongsSelected flags the picks and sends them off, and the presenter calls
 * clearSelection once inclusion finishes.
 */
package com.garnoto.freemusic.ui.exclude.item.exclude;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.exclude.SongListPage;
import com.garnoto.freemusic.ui.exclude.item.SongSelectAdapter;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExcludeSongsFragment extends SongListPage implements ExcludeSongsView {
    @BindView(R.id.ll_ads_container_empty_song)
    LinearLayout llAdsContainerEmptySong;
    @BindView(R.id.tv_title_ex_in_songs)
    TextView tvTitleExInSongs;
    @BindView(R.id.rv_ex_in_songs)
    RecyclerView rvExInSongs;
    @BindView(R.id.iv_song_no_song)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_song_no_song)
    TextView tvSongNoSong;
    private Unbinder unbinder;
    private SongSelectAdapter adapter;
    /**
     * This same list instance is handed to the adapter, so showSongs must change it in place with
     * clear and addAll; assigning a new list would leave the adapter showing the old one.
     */
    private List<Song> songs = new ArrayList<>();
    private Context context;
    private ExcludeSongsPresenter presenter;

    public static ExcludeSongsFragment newInstance() {
        Bundle args = new Bundle();
        ExcludeSongsFragment fragment = new ExcludeSongsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Captured once here and reused for the adapter, the presenter and toasts.
        this.context = this.getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ex_in_songs, container, false);
        this.unbinder = ButterKnife.bind(this, rootView);
        // A new presenter is made for each view; it registers with the EventBus in its
        // constructor, so onDestroyView must detach it.
        this.presenter = new ExcludeSongsPresenter(this.context);
        this.presenter.attachView(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setupViews();
    }

    private void setupViews() {
        this.adapter = new SongSelectAdapter(this.context, this.songs);
        this.rvExInSongs.setLayoutManager(new LinearLayoutManager(this.context));
        this.rvExInSongs.setAdapter(this.adapter);
        // The adapter has to exist before this call, because loadExcludeSongs calls showSongs
        // right away and showSongs notifies the adapter.
        this.presenter.loadExcludeSongs();
        this.tvTitleExInSongs.setText(this.getString(R.string.lbl_select_to_include_songs));
        this.tvSongNoSong.setText(R.string.tab_excluded_no_song);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Any exception from the ad code is printed and swallowed, so the empty-state screen still
        // shows.
        try {
            if (AppConfig.SHOW_ADS) {
                if (this.songs.isEmpty()) {
                    // The placeholder image is hidden while the banner ad is shown
                    AdsUtils.showBannerAd(this.llAdsContainerEmptySong, AdHolder.removeAdsPlaceholder);
                    // When removeAdsPlaceholder is null or not visible, the placeholder image
                    // stays visible.
                    if (AdHolder.removeAdsPlaceholder != null && AdHolder.removeAdsPlaceholder.getVisibility() == View.VISIBLE) {
                        this.ivSongNoSong.setVisibility(View.GONE);
                    } else {
                        this.ivSongNoSong.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void showSongs(List<Song> songs) {
        this.songs.clear();
        // A null result is treated the same as an empty one.
        if (songs != null) {
            this.songs.addAll(songs);
        }

        if (this.songs.size() == 0) {
            this.tvTitleExInSongs.setVisibility(View.GONE);
            this.tvSongNoSong.setVisibility(View.VISIBLE);
            this.ivSongNoSong.setVisibility(View.VISIBLE);
            this.llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            // onRefresh is called only on the empty branch, because the ad code acts only when the
            // list is empty.
            this.onRefresh();
        } else {
            this.tvTitleExInSongs.setVisibility(View.VISIBLE);
            this.tvSongNoSong.setVisibility(View.GONE);
            this.ivSongNoSong.setVisibility(View.GONE);
            this.llAdsContainerEmptySong.setVisibility(View.GONE);
        }

        // Rebinds the rows from the refilled list.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setSongsSelected(boolean excludeOnlySongList) {
        // With nothing selected, the user gets a toast and nothing is sent to the presenter.
        if (this.adapter != null && this.adapter.getSelectedSongs().isEmpty()) {
            CommonUtils.showToastResId(this.context, R.string.lbl_include_songs_selected_empty);
        } else {
            List<Song> selectedSongs = this.adapter.getSelectedSongs();
            Iterator<Song> iterator = selectedSongs.iterator();

            // Each selected song gets the same excludeOnlySongList flag before the list is handed
            // to the presenter.
            while (iterator.hasNext()) {
                Song song = iterator.next();
                song.setExcludeOnlySongList(excludeOnlySongList);
            }

            // The presenter writes these songs in the background and calls clearSelection when it
            // succeeds.
            this.presenter.includeSongs(selectedSongs);
        }
    }

    @Override
    public void clearSelection() {
        this.adapter.clearSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
        // Detaching also unregisters the presenter from the EventBus, so it stops reloading for
        // this view.
        this.presenter.detachView();
    }
}
