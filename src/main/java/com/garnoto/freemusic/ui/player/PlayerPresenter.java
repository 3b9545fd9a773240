/*
 * Every query goes through one database helper taken at construction, and playlist order comes
 * from the saved sort preferences. loadData runs again on each background event and each playlist
 * list change, so the background and the add-to-playlist menu stay current. Creating playlists and
 * adding songs write to the database on the calling thread.
 */
package com.garnoto.freemusic.ui.player;

import android.content.Context;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.events.BackgroundEvent;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.garnoto.freemusic.ui.wallpaper.WallpaperFragment;
import com.garnoto.freemusic.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Feeds the player screen its background and the playlists of its add-to-playlist menu, and adds
 * the playing song to a playlist. It registers with EventBus when built and unregisters on detach.
 */
public class PlayerPresenter extends BasePresenter<PlayerView> {
    private final Context context;
    private final GreenDAOHelper dataHelper;

    public PlayerPresenter(Context context) {
        this.context = context;
        // Taken once here; every later query uses this same helper.
        this.dataHelper = DatabaseManager.getInstance().getHelper();
        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    public void loadData() {
        // With no view attached, an event that arrives is dropped until the next call to loadData.
        if (getView() != null) {
            getView().loadBackground(WallpaperFragment.getBackground(context));
            getView().setPlaylists(dataHelper.getPlaylistList(AppPreferences.getPlaylistSort(context),
                    AppPreferences.isPlaylistSortAscending(context)));
        }
    }

    /**
     * Callers check a name with this first, because createPlaylist saves whatever name it is
     * given.
     */
    public boolean isExistPlaylist(String playlistName) {
        return dataHelper.getPlaylistByName(playlistName) != null;
    }

    public void createPlaylist(String playlistName) {
        // The created and modified times are the same instant, and the id is left null in the new
        // row.
        long now = System.currentTimeMillis();
        dataHelper.savePlayList(new Playlist(null, playlistName, false, now, now));
    }

    public void addSongToPlaylist(Song song, String playlistName) {
        // The playlist must exist under this name, because its id is read right after the lookup.
        Playlist playlist = dataHelper.getPlaylistByName(playlistName);
        // Checking first keeps a single join for each song and playlist pair; adding the same song
        // again only shows a toast.
        if (dataHelper.isExistSongInPlayList(song.getId(), playlist.getId())) {
            CommonUtils.showToastResId(context, R.string.msg_song_exist_in_playlist);
        } else {
            dataHelper.saveJoin(new JoinSongWithPlayList(null, song.getId(), playlist.getId()));
            CommonUtils.showToastResId(context, R.string.msg_add_song_to_playlist_ok);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundEvent(BackgroundEvent event) {
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        if (event.getType() == MediaEventType.PLAYLIST_LIST_CHANGED) {
            loadData();
        }
    }
}
