/*
 * Shows one artist's songs in a RecyclerView whose adapter shares the songs list. That same list
 * is cleared and refilled by showSongs, and is passed to playback and song menus, so adapter
 * positions match. The artist comes from setArtist, which also stores its name in the arguments;
 * when the system recreates the fragment, onCreate rebuilds an Artist from that name. onCreateView
 * binds the views and attaches a new presenter, onViewCreated starts the first load, and
 * swipe-to-refresh reloads. onDestroyView unbinds the views and detaches the presenter.
 */
package com.garnoto.freemusic.ui.artist.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.helper.SongPopupMenu;
import com.garnoto.freemusic.helper.SortPopupMenu;
import com.garnoto.freemusic.ui.base.SongListFragment;
import com.garnoto.freemusic.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

public class ArtistDetailsFragment extends SongListFragment implements ArtistDetailsView {

    @BindView(R.id.rv_artist_detail)
    RecyclerView rvArtistDetail;
    @BindView(R.id.swipe_refresh_artist_detail)
    SwipeRefreshLayout swipeRefreshArtistDetail;
    @BindView(R.id.tv_artist_detail_title)
    TextView tvArtistDetailTitle;

    private Artist artist;
    /**
     * This list object is never replaced, only cleared and refilled, so the adapter's reference to
     * it stays valid.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private ArtistDetailsPresenter presenter;
    private Context context;
    private SongPopupMenu songMenu;
    private SortPopupMenu sortMenu;
    private Unbinder unbinder;

    /**
     * Requires arguments to be present (newInstance supplies an empty Bundle) and a non-null
     * artist.
     */
    public void setArtist(Artist artist) {
        this.artist = artist;
        getArguments().putString("ARTIST_NAME", artist.getArtistName());
    }

    /**
     * Creates the fragment with empty arguments. The artist is supplied separately through
     * setArtist, which keeps its name in them.
     */
    public static ArtistDetailsFragment newInstance() {
        Bundle args = new Bundle();

        ArtistDetailsFragment fragment = new ArtistDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getContext();
        // A fragment that the system makes again has only its arguments.
        if (artist == null) artist = new Artist(getArguments().getString("ARTIST_NAME"), 0, 0, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_artist_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The view is attached before setupViews runs, because loadSongs returns early when the
        // presenter has no view.
        presenter = new ArtistDetailsPresenter(context);
        presenter.attachView(this);
        sortMenu = new SortPopupMenu(context);
        return view;
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View view) {
        sortMenu.showMenu(view, "SONG");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    public void setupViews() {
        // The songAdapter field is inherited and shares the songs list, so notifyDataSetChanged in
        // showSongs is enough to redraw.
        songAdapter = new SongAdapter(context, songs, this);
        rvArtistDetail.setLayoutManager(new LinearLayoutManager(context));
        rvArtistDetail.setAdapter(songAdapter);

        presenter.loadSongs(artist);
        tvArtistDetailTitle.setText(artist.getArtistName());
        swipeRefreshArtistDetail.setOnRefreshListener(() -> {
            presenter.loadSongs(artist);
        });
    }

    @Override
    public void showSongs(List<Song> songs) {
        // Stops the refresh spinner when a load started by swipe-to-refresh finishes.
        if (swipeRefreshArtistDetail.isRefreshing())
            swipeRefreshArtistDetail.setRefreshing(false);

        this.songs.clear();
        // A null result leaves the list empty.
        if (songs != null)
            this.songs.addAll(songs);
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Plays the whole list starting at the tapped index, which is valid because the adapter
        // shows this same list.
        MusicController.playQueue(songs, position, true);
    }

    @Override
    public void showItemMenu(View view, Song song, int position) {
        // Created on first use and reused afterwards.
        if (songMenu == null) songMenu = new SongPopupMenu(context);
        songMenu.showMenu(view, song, position, songs);
    }

    @OnClick(R.id.ib_artist_detail_back)
    void onBack() {
        getBaseActivity().onBackPressed();
    }

    @OnClick(R.id.root_container)
    void fakeClick() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Detaching also unregisters the presenter from the EventBus.
        presenter.detachView();
    }
}
