/*
 * Shows the songs of a single album in a list with pull-to-refresh, a sort menu, and popup menus
 * for each song and for the album. Each new view creates its own AlbumDetailsPresenter, and
 * refreshAdapter starts the first load. The result comes back on the main thread through
 * showSongs, which refills the one songs list the adapter wraps. Presenter events such as
 * deletions or sort changes also end in showSongs, and an empty result closes the screen.
 */
package com.garnoto.freemusic.ui.album.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.helper.SongPopupMenu;
import com.garnoto.freemusic.helper.LibraryPopupMenu;
import com.garnoto.freemusic.helper.SortPopupMenu;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.base.SongListFragment;
import com.garnoto.freemusic.ui.songs.SongAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumDetailsFragment extends SongListFragment implements AlbumDetailsView {

    @BindView(R.id.tv_album_detail_title)
    TextView tvAlbumDetailTitle;

    @BindView(R.id.iv_album_detail_more)
    ImageView ivAlbumDetailMore;

    @BindView(R.id.rv_album_detail)
    RecyclerView rvAlbumDetail;

    @BindView(R.id.swipe_refresh_album_detail)
    SwipeRefreshLayout swipeRefreshAlbumDetail;

    /**
     * One list instance is shared by the adapter, the song menu and the play queue call. showSongs
     * refills it in place so the adapter built in refreshAdapter keeps showing current data.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private Unbinder unbinder;
    private AlbumDetailsPresenter presenter;
    private Context context;
    private SongPopupMenu songContextMenu;
    private LibraryPopupMenu albumContextMenu;
    private SortPopupMenu sortMenu;

    private Album album;

    /**
     * Besides keeping the album, this writes its name into the bundle created in newInstance, so
     * it must run after newInstance. On recreation only the name comes back, and onCreate fills
     * the other Album fields with zero and null.
     */
    public void setAlbum(Album album) {
        this.album = album;
        getArguments().putString("ALBUM_NAME", album.getAlbumName());
    }

    public static AlbumDetailsFragment newInstance() {
        Bundle args = new Bundle();
        AlbumDetailsFragment fragment = new AlbumDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // A fragment that the system makes again has only its arguments.
        if (album == null) album = new Album(0, getArguments().getString("ALBUM_NAME"), null, 0, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_album_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The presenter is made with each new view and detached in onDestroyView below. That
        // stops later loads from reaching this fragment.
        presenter = new AlbumDetailsPresenter(context);
        presenter.attachView(this);
        sortMenu = new SortPopupMenu(context);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshAdapter();
    }

    @OnClick(R.id.btn_sort_list)
    void sortListSong(View view) {
        sortMenu.showMenu(view, "SONG");
    }

    /**
     * Builds a fresh adapter over the shared songs list, starts an asynchronous load whose result
     * arrives later through showSongs, and sets the title from the album name. A swipe reloads the
     * same album through the presenter.
     */
    public void refreshAdapter() {
        songAdapter = new SongAdapter(context, songs, this);
        rvAlbumDetail.setLayoutManager(new LinearLayoutManager(context));
        rvAlbumDetail.setAdapter(songAdapter);
        presenter.loadSongs(album);

        tvAlbumDetailTitle.setText(album.getAlbumName());

        swipeRefreshAlbumDetail.setOnRefreshListener(() -> {
            presenter.loadSongs(album);
        });
    }

    /**
     * Turns the swipe spinner off first, so a pull-to-refresh ends even when the presenter reports
     * an error as an empty list. A null list is treated as empty.
     */
    @Override
    public void showSongs(List<Song> songs) {
        if (swipeRefreshAlbumDetail.isRefreshing()) {
            swipeRefreshAlbumDetail.setRefreshing(false);
        }

        this.songs.clear();
        if (songs != null) {
            this.songs.addAll(songs);
        }
        songAdapter.notifyDataSetChanged();

        // Leave the screen once the album has no songs left
        if (this.songs.isEmpty()) {
            onBack();
        }
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Queues the whole album list and starts playback from the tapped song's position within
        // it.
        MusicController.playQueue(songs, position, true);
    }

    @Override
    public void showItemMenu(View view, Song song, int position) {
        if (songContextMenu == null) {
            songContextMenu = new SongPopupMenu(context);
        }
        songContextMenu.showMenu(view, song, position, songs);
    }

    /**
     * Bound to the back button and also called from showSongs when the list becomes empty; in both
     * cases the host activity handles it as a back press.
     */
    @OnClick(R.id.ib_album_detail_back)
    void onBack() {
        getBaseActivity().onBackPressed();
    }

    @OnClick(R.id.iv_album_detail_more)
    void onShowAlbumContextMenu() {
        if (albumContextMenu == null) {
            albumContextMenu = new LibraryPopupMenu(context);
        }
        albumContextMenu.showMenu(ivAlbumDetailMore, album);
    }

    // Consumes clicks on the root so they do not reach views underneath
    @OnClick(R.id.root_container)
    void fakeClick() {}

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding clears the view fields and click listeners. Detaching then unregisters the
        // presenter from the event bus, so events no longer trigger loads for this view.
        unbinder.unbind();
        presenter.detachView();
    }
}
