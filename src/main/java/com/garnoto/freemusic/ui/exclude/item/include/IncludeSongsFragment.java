/*
 * Lists the library's songs in a selectable list so the user can mark chosen songs as excluded or
 * included. onCreateView creates the presenter and attaches this view, then setupViews builds the
 * adapter over the shared songs list and asks the presenter to load, which calls back into
 * showSongs. showSongs refills that same list in place and switches between the list and an empty
 * state that holds an ad container. setSongsSelected hands the adapter's selection to the
 * presenter, whose completion callback onSongsExcluded clears the selection; onDestroyView
 * releases the bound views and detaches the presenter.
 */
package com.garnoto.freemusic.ui.exclude.item.include;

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
import java.util.List;

public class IncludeSongsFragment extends SongListPage implements IncludeSongsView {

    private Context context;
    private IncludeSongsPresenter presenter;

    private SongSelectAdapter adapter;
    /**
     * Backing list shared with the adapter by reference; showSongs clears and refills it in place
     * rather than replacing it, so the adapter always reads the current songs.
     */
    private List<Song> songs = new ArrayList<>();

    @BindView(R.id.tv_title_ex_in_songs)
    TextView tvTitleExInSongs;
    @BindView(R.id.rv_ex_in_songs)
    RecyclerView rvExInSongs;
    @BindView(R.id.iv_song_no_song)
    ImageView ivSongNoSong;
    @BindView(R.id.tv_song_no_song)
    TextView tvSongNoSong;
    @BindView(R.id.ll_ads_container_empty_song)
    LinearLayout llAdsContainerEmptySong;

    private Unbinder unbinder;

    /**
     * The bundle carries no arguments; it is set only so the fragment has a non-null arguments
     * object.
     */
    public static IncludeSongsFragment newInstance() {
        Bundle args = new Bundle();

        IncludeSongsFragment fragment = new IncludeSongsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here and reused for the adapter, the presenter, the layout manager and
        // toasts.
        context = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ex_in_songs, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A new presenter is built each time the view is created and attached before onViewCreated
        // runs setupViews, so loadSongs finds an attached view and calls showSongs.
        presenter = new IncludeSongsPresenter(context);
        presenter.attachView(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        // The adapter must exist before loadSongs runs, because showSongs ends with
        // adapter.notifyDataSetChanged.
        adapter = new SongSelectAdapter(context, songs);
        rvExInSongs.setLayoutManager(new LinearLayoutManager(context));
        rvExInSongs.setAdapter(adapter);

        // load song
        presenter.loadSongs();
        // Text is set after loading; showSongs only toggles visibility, so the texts are in place
        // regardless of which state it chose.
        tvTitleExInSongs.setText(getString(R.string.lbl_select_to_exclude_songs));
        tvSongNoSong.setText(R.string.tab_song_no_song);

    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // Shows the ad in the empty-list container and hides the placeholder image while the ad is visible
        try {
            if (AppConfig.SHOW_ADS) {
                // The ad is only placed while the empty state is showing; with songs present the
                // container stays hidden.
                if (songs.isEmpty()) {
                    AdsUtils.showBannerAd(llAdsContainerEmptySong, AdHolder.removeAdsPlaceholder);

                    if (AdHolder.removeAdsPlaceholder != null && AdHolder.removeAdsPlaceholder.getVisibility() == View.VISIBLE) {
                        ivSongNoSong.setVisibility(View.GONE);
                    } else {
                        ivSongNoSong.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showSongs(List<Song> songs) {
        // Clearing first means a null or empty result leaves the list empty, e.g. null gives size
        // 0 and so the empty-state branch.
        this.songs.clear();

        if (songs != null) {
            this.songs.addAll(songs);
        }

        if (this.songs.size() == 0) {
            tvTitleExInSongs.setVisibility(View.GONE);
            tvSongNoSong.setVisibility(View.VISIBLE);
            ivSongNoSong.setVisibility(View.VISIBLE);
            llAdsContainerEmptySong.setVisibility(View.VISIBLE);
            // The ad container has just been made visible, so onRefresh is called to fill it with
            // a banner.
            onRefresh();
        } else {
            tvTitleExInSongs.setVisibility(View.VISIBLE);
            tvSongNoSong.setVisibility(View.GONE);
            ivSongNoSong.setVisibility(View.GONE);
            llAdsContainerEmptySong.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public void setSongsSelected(boolean selected) {
        // With nothing selected only a toast is shown and the presenter is not called.
        if (adapter != null && adapter.getSelectedSongs().isEmpty()) {
            CommonUtils.showToastResId(context, R.string.lbl_exclude_songs_selected_empty);
        } else {
            List<Song> selectedSongs = adapter.getSelectedSongs();
            // The selected flag is passed as the presenter's include argument, so true and false
            // choose which way the chosen songs are updated.
            presenter.excludeSongs(selectedSongs, selected);
        }
    }

    @Override
    public void onSongsExcluded() {
        // Only the selection is cleared here; the shown songs are reloaded when the presenter
        // receives a SONG_LIST_CHANGED event.
        adapter.clearSelection();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, and detachView also unregisters the presenter
        // from the event bus, so no later event reaches this view.
        unbinder.unbind();
        presenter.detachView();
    }
}
