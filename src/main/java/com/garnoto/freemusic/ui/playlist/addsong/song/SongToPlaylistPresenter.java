/*
 * Loads the songs to add and the playlists to add them to, then writes the song-to-playlist links.
 * loadSongsFromArgs chooses the song source from the intent extras, builds the screen title and
 * fills selectedSongs; addSongsToPlaylists later pairs those songs with the checked playlist ids.
 * The presenter registers on the event bus when constructed and unregisters in detachView,
 * reloading the playlist list whenever a playlist event arrives. The loading methods do nothing
 * while no view is attached.
 */
package com.garnoto.freemusic.ui.playlist.addsong.song;

import android.content.Context;
import android.os.Bundle;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BasePresenter;
import com.garnoto.freemusic.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongToPlaylistPresenter extends BasePresenter<SongToPlaylistView> {

    private Context context;

    private GreenDAOHelper dataHelper;

    /**
     * Filled by loadSongsFromArgs, which adds to it without clearing it first.
     */
    private List<Song> selectedSongs = new ArrayList<>();

    public SongToPlaylistPresenter(Context context) {
        this.context = context;
        dataHelper = DatabaseManager.getInstance().getHelper();

        EventBus.getDefault().register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Extras are checked in a fixed order (SONG_ID, ALBUM_NAME, ARTIST_NAME, PLAYLIST_ID,
     * FOLDER_ID), and only the first key present is used. The title puts the source name in quotes
     * between the add label and the to-playlist label, for example add label, "Abbey Road",
     * to-playlist label; with no known key the quotes are empty.
     */
    public void loadSongsFromArgs(Bundle extras) {
        if (getView() != null) {
            loadPlaylists();

            StringBuilder toPlaylist = new StringBuilder();
            toPlaylist.append(context.getString(R.string.msg_add)).append(" \"");

            if (extras.containsKey("SONG_ID")) {
                Song song = dataHelper.getSong(extras.getLong("SONG_ID"));
                toPlaylist.append(song.getTitle());
                selectedSongs.add(song);
            } else if (extras.containsKey("ALBUM_NAME")) {
                String albumName = extras.getString("ALBUM_NAME");
                toPlaylist.append(albumName);

                List<Song> songs = dataHelper.getSongListInAlbum(albumName, SongSort.NAME, true);
                // A null song list counts as empty, so the title is still set but there is nothing
                // to add.
                if (songs == null) {
                    songs = new ArrayList<>();
                }
                selectedSongs.addAll(songs);
            } else if (extras.containsKey("ARTIST_NAME")) {
                String artistName = extras.getString("ARTIST_NAME");
                toPlaylist.append(artistName);

                List<Song> songs = dataHelper.getSongListOfArtist(artistName, SongSort.NAME, true);
                if (songs == null) {
                    songs = new ArrayList<>();
                }
                selectedSongs.addAll(songs);
            } else if (extras.containsKey("PLAYLIST_ID")) {
                Playlist playlist = dataHelper.getPlaylist(extras.getLong("PLAYLIST_ID"));
                toPlaylist.append(playlist.getPlaylistName());

                List<Song> songs = playlist.getSongList();
                if (songs == null) {
                    songs = new ArrayList<>();
                }
                selectedSongs.addAll(songs);
            } else if (extras.containsKey("FOLDER_ID")) {
                Folder folder = dataHelper.getFolder(extras.getLong("FOLDER_ID"));
                toPlaylist.append(folder.getName());

                List<Song> songs = folder.getSongList();
                if (songs == null) {
                    songs = new ArrayList<>();
                }
                selectedSongs.addAll(songs);
            }

            toPlaylist.append("\" ").append(context.getString(R.string.lbl_to_playlist));

            getView().setTitle(toPlaylist.toString().trim());
        }
    }

    /**
     * Each playlist's cached song list is reset so that the next access reloads it. Sort field and
     * direction come from the stored preferences.
     */
    public void loadPlaylists() {
        if (getView() != null) {
            List<Playlist> playlists = dataHelper.getPlaylistList(AppPreferences.getPlaylistSort(context),
                    AppPreferences.isPlaylistSortAscending(context));

            if (playlists != null && !playlists.isEmpty()) {
                for (Playlist playlist : playlists) {
                    playlist.resetSongList();
                }
            }

            getView().showPlaylists(playlists);
        }
    }

    /**
     * An empty selection only shows a toast and leaves the screen open. Otherwise each selected
     * playlist is paired with each selected song, skipping pairs that are already linked: 2
     * playlists and 3 songs give at most 6 new links, and adding the same songs again adds
     * nothing. All links are saved in one call before the view closes the screen.
     */
    public void addSongsToPlaylists(List<Long> selectedIds) {
        if (selectedIds.isEmpty()) {
            CommonUtils.showToastResId(context, R.string.msg_add_at_least_one_playlist);
        } else {
            List<JoinSongWithPlayList> joins = new ArrayList<>();

            for (Long playlistId : selectedIds) {
                for (Song song : selectedSongs) {
                    if (!DatabaseManager.getInstance().getHelper().isExistSongInPlayList(song.getId(), playlistId)) {
                        JoinSongWithPlayList join = new JoinSongWithPlayList();
                        join.setPlaylistId(playlistId);
                        join.setSongId(song.getId());

                        joins.add(join);
                    }
                }
            }

            DatabaseManager.getInstance().getHelper().saveJoins(joins);

            if (getView() != null) {
                getView().applyTransition();
            }
        }
    }

    /**
     * Created and modified are both set to the current time in milliseconds. This method does not
     * check that the name is unique; the caller does that with playlistExists.
     */
    public void createPlaylist(String playlistName) {
        Playlist playlist = new Playlist();
        playlist.setPlaylistName(playlistName);
        playlist.setCreated(System.currentTimeMillis());
        playlist.setModified(System.currentTimeMillis());
        dataHelper.savePlayList(playlist);
    }

    public boolean playlistExists(String playlistName) {
        return dataHelper.getPlaylistByName(playlistName) != null;
    }

    /**
     * Runs on the main thread because it updates the view. Both list-level changes and changes to
     * a single playlist trigger a full reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        if (event.getType() == MediaEventType.PLAYLIST_LIST_CHANGED) {
            loadPlaylists();
        } else if (event.getType() == MediaEventType.PLAYLIST_CHANGED) {
            loadPlaylists();
        }
    }
}
