/*
 * Exercises playlist behaviour against the database helper of a library that Library.install sets
 * up fresh for each test. The tests create playlists through the add-to-playlist screen's dialog,
 * fill favourites, and rename, shrink and delete a playlist. Results are read back through the
 * GreenDAOHelper, not the screens. Work posted to the main looper is drained with idle, and slower
 * work is awaited with Waits.until on a database condition.
 */
package com.garnoto.freemusic;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.data.models.sorts.PlaylistSort;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.helper.LibraryActionHandler;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.playlist.addsong.song.SongToPlaylistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    private Application app;
    private GreenDAOHelper db;
    /**
     * The songs Library.install returns; the playlist test adds every one and expects three after
     * removing one, so this list holds four songs.
     */
    private List<Song> songs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        songs = Library.install(app);
        db = DatabaseManager.getInstance().getHelper();
    }

    /**
     * Runs the tasks already queued on the main looper, so dialog callbacks and the toasts they
     * post are done before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the latest dialog's text input and presses its positive button, then drains the
     * looper. A MaterialDialog with an input must already be the latest dialog, or the cast or
     * getInputEditText fails.
     */
    private static void createPlaylist(String name) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    @Test
    public void addAnAlbumToANewPlaylist() {
        Intent intent = new Intent(app, SongToPlaylistActivity.class).putExtra("ALBUM_NAME", "Coastline");
        SongToPlaylistActivity screen = Robolectric.buildActivity(SongToPlaylistActivity.class, intent).setup().get();
        screen.findViewById(R.id.fab_create_playlist).performClick();
        // An empty name is refused with a toast. No new dialog opens, so the next createPlaylist
        // call types into this same dialog again.
        createPlaylist("");
        assertEquals(app.getString(R.string.msg_playlist_name_empty), ShadowToast.getTextOfLatestToast());
        createPlaylist("Road Trip");
        assertEquals(1, db.getPlaylistList(PlaylistSort.NAME, true).size());

        screen.findViewById(R.id.fab_create_playlist).performClick();
        // The test expects spaces around a name to be ignored when checking for an existing
        // playlist, so " Road Trip " is refused and the count stays at 1.
        createPlaylist(" Road Trip ");
        assertEquals(app.getString(R.string.msg_playlist_name_exist), ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.getPlaylistList(PlaylistSort.NAME, true).size());

        RecyclerView list = screen.findViewById(R.id.rv_song_to_pl_data);
        // measure(0, 0) passes unspecified specs, and layout then gives the list a 1000 by 1000
        // box, so it creates row views for getChildAt to return.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        MenuItem save = new RoboMenuItem(R.id.action_save);
        // A RoboMenuItem with the save id is passed straight to onOptionsItemSelected, as a tap on
        // Save in the action bar would be.
        screen.onOptionsItemSelected(save);
        idle();
        assertTrue(screen.isFinishing());

        Playlist playlist = db.getPlaylistByName("Road Trip");
        // The playlist is expected to hold the two songs of the album named in the intent extra.
        assertEquals(2, db.getSongListOfPlaylist(playlist.getId(), SongSort.NAME, true).size());
        screen.onOptionsItemSelected(save);
        assertEquals("joins already saved are not saved twice",
                2, db.getSongListOfPlaylist(playlist.getId(), SongSort.NAME, true).size());
    }

    @Test
    public void favoritesComeFirstAndTakeASongOnce() {
        Playlist other = new Playlist(null, "A list", false, 1, 1);
        db.savePlayList(other);
        MusicController.addToFavorites(songs.get(0));
        // Adding the same song twice must leave one row, which the count of 1 below checks.
        MusicController.addToFavorites(songs.get(0));
        Playlist favorites = db.getFavoritesPlaylist();
        assertEquals(app.getString(R.string.tab_favorite_title), favorites.getPlaylistName());
        assertEquals(1, db.getSongListOfPlaylist(favorites.getId(), SongSort.NAME, true).size());
        assertTrue(db.isExistSongInFavorites(songs.get(0).getId()));
        // Favourites must lead both ascending and descending name order, so its first place does
        // not come from its name.
        assertEquals(favorites.getId(), db.getPlaylistList(PlaylistSort.NAME, true).get(0).getId());
        assertEquals(favorites.getId(), db.getPlaylistList(PlaylistSort.NAME, false).get(0).getId());
    }

    @Test
    public void playlistMenuRenamesRemovesAndDeletes() {
        // savePlayList fills in the null id, and the joins below read it through getId().
        Playlist playlist = new Playlist(null, "Mix", false, 1, 1);
        db.savePlayList(playlist);
        // One join per song, so the playlist starts with four songs and drops to three after one
        // removal.
        for (Song song : songs) {
            JoinSongWithPlayList join = new JoinSongWithPlayList();
            join.setPlaylistId(playlist.getId());
            join.setSongId(song.getId());
            db.saveJoin(join);
        }

        new LibraryActionHandler(app).renameItem(playlist, "Evening Mix");
        // The rename finishes later, so the test waits for the new name before checking that the
        // old one is gone.
        Waits.until(() -> db.getPlaylistByName("Evening Mix") != null);
        assertNull(db.getPlaylistByName("Mix"));

        MusicController.removeFromPlaylist(songs.get(0), playlist.getId());
        assertEquals(3, db.getSongListOfPlaylist(playlist.getId(), SongSort.NAME, true).size());

        // The second song is excluded while its join stays. resetSongList is called before
        // reading, so the count reflects the exclusion: 3 − 1 = 2.
        db.excludeSongs(songs.subList(1, 2), false);
        playlist.resetSongList();
        assertEquals("an excluded song leaves the playlist's count", 2, playlist.getSongShowInPlaylist().size());

        new LibraryActionHandler(app).deleteItem(playlist);
        // The wait needs both the playlist row and its song joins gone before it checks that no
        // playlist remains.
        Waits.until(() -> db.getPlaylist(playlist.getId()) == null
                && db.getSongListOfPlaylist(playlist.getId(), SongSort.NAME, true).isEmpty());
        assertTrue(db.getPlaylistList(PlaylistSort.NAME, true).isEmpty());
    }
}
