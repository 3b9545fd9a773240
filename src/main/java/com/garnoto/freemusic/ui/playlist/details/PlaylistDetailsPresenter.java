/*
 * Loads one playlist for the details screen, copies its songs into a newly named playlist, and
 * reloads when media events report changes. The constructor registers with EventBus and detachView
 * unregisters, so each presenter serves one attach cycle, as the fragment arranges. loadPlaylist
 * keeps both the id and the Playlist it read. Event handling reuses that id, and
 * copySongsToPlaylist reads its songs from that stored Playlist, so a load must happen before a
 * copy.
 */
package com.garnoto.freemusic.ui.playlist.details;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import android.content.Context;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlaylistDetailsPresenter extends BasePresenter<PlaylistDetailsView> {
    private long playlistId;
    private GreenDAOHelper daoHelper;
    private Playlist playlist;
    private Context context;

    public PlaylistDetailsPresenter(Context context) {
        this.context = context;
        daoHelper = DatabaseManager.getInstance().getHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The id is stored even when no view is attached, so later events reload the right playlist.
     * When no playlist is found, the view receives null.
     */
    public void loadPlaylist(long playlistId) {
        this.playlistId = playlistId;
        if (getView() != null) {
            playlist = daoHelper.getPlaylist(playlistId);
            if (playlist != null) {
                playlist.resetSongList();
            }
            getView().showPlaylist(playlist);
        }
    }

    /**
     * The playlist is saved before the copy because copySongsToPlaylist reads toPlaylist.getId().
     * Both timestamps come from the current time.
     */
    public void createPlaylist(String title) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(title);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        daoHelper.savePlayList(playlist);
        copySongsToPlaylist(playlist);
    }

    private void copySongsToPlaylist(Playlist toPlaylist) {
        // Runs on the io scheduler and reports on the main thread. Songs already linked to the
        // target are skipped, and all new links are saved in one saveJoins call. true is emitted
        // even when there is no source or no songs, so the view always hears that the copy
        // finished. Errors are only logged.
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            Playlist playlist = PlaylistDetailsPresenter.this.playlist;
            if (playlist != null) {
                List<Song> songs = playlist.getSongList();
                if (songs != null && !songs.isEmpty()) {
                    long playlistId = toPlaylist.getId();
                    List<JoinSongWithPlayList> joins = new ArrayList<>();

                    for (Song song : songs) {
                        if (!DatabaseManager.getInstance().getHelper().isExistSongInPlayList(song.getId(), playlistId)) {
                            JoinSongWithPlayList join = new JoinSongWithPlayList();
                            join.setPlaylistId(playlistId);
                            join.setSongId(song.getId());
                            joins.add(join);
                        }
                    }
                    daoHelper.saveJoins(joins);
                }
            }

            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) o -> {
                    if (getView() != null) getView().onPlaylistCopied();
                }, (Consumer<Throwable>) throwable -> DebugLog.loge(throwable.getMessage()));


    }

    /**
     * The copy dialog calls this before createPlaylist to reject a name that getPlaylistByName
     * already finds.
     */
    public boolean playlistExists(String name) {
        Playlist playlist = daoHelper.getPlaylistByName(name);
        return playlist != null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        if (event.getType() == MediaEventType.PLAYLIST_LIST_CHANGED) {
            // Ignore
        } else if (event.getType() == MediaEventType.SONG_LIST_CHANGED || event.getType() == MediaEventType.SONG_SORT) {
            loadPlaylist(playlistId);
        } else if (event.getType() == MediaEventType.PLAYLIST_CHANGED) {
            if (event.getId() == this.playlistId || event.getId() == 101L)
                loadPlaylist(playlistId);
        }
    }
}
