/*
 * Checks renaming and deleting a song's file through MusicController, with a library installed by
 * Library and a TestScreen activity hosting the dialogs. Each test first starts a queue of all
 * songs, then performs the action. It then checks the file on disk, the MediaStore rows for the
 * path, the database helper and the play queue.
 */
package com.garnoto.freemusic;

import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.pservices.MusicController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongFileTest {
    private Application app;
    private GreenDAOHelper db;
    private List<Song> songs;
    private TestScreen screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Library.install(app);
        db = DatabaseManager.getInstance().getHelper();
        songs = db.getSongList();
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts rows of the external audio table whose DATA column equals the path: 0 once a row is
     * removed or moved away, 1 when one row points at it.
     */
    private int mediaStoreRows(String path) {
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Audio.Media.DATA + "=?", new String[]{path}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void renameMovesTheFileItsMediaStoreRowAndItsSong() throws Exception {
        // Index 3 is the last of the four songs queued from index 0, so queue position 3 must
        // carry the new path after the rename.
        Song song = songs.get(3);
        String oldPath = song.getData();
        MusicController.playQueue(songs, 0, true);
        MusicController.showRenameDialog(screen, song);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Sea Breeze");
        // No looper idle follows the click, so the rename, the file move and the database update
        // are expected to be done when the click returns.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // The renamed file keeps the folder and the .mp3 extension; only the base name changes.
        File renamed = DeviceHost.file("Music/Coastline/Sea Breeze.mp3");
        assertTrue(renamed.exists());
        assertFalse(new File(oldPath).exists());
        assertEquals(0, mediaStoreRows(oldPath));
        assertEquals(1, mediaStoreRows(renamed.getPath()));
        assertEquals("Sea Breeze", db.getSongByPath(renamed.getPath()).getTitle());
        assertNull(db.getSongByPath(oldPath));
        assertEquals("the queue keeps its songs", 4, MusicController.getQueue().size());
        assertEquals(renamed.getPath(), MusicController.getQueue().get(3).getData());

        // A name whose file with the same extension is there is refused by the dialog itself.
        Files.copy(renamed.toPath(), DeviceHost.file("Music/Coastline/Taken.mp3").toPath());
        MusicController.showRenameDialog(screen, song);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Taken");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(app.getString(R.string.msg_song_name_exist), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheFileItsRowsAndItsPlaylistPlace() {
        Song song = songs.get(0);
        Playlist playlist = new Playlist(null, "Mix", false, 1, 1);
        // The join lets the test check that deleting the song also removes its place in the
        // playlist.
        db.savePlayList(playlist);
        JoinSongWithPlayList join = new JoinSongWithPlayList();
        join.setPlaylistId(playlist.getId());
        join.setSongId(song.getId());
        db.saveJoin(join);
        MusicController.playQueue(songs, 0, true);

        // The song at index 0 starts playing. Deleting it drops it from the four-song queue and
        // moves playback to the next song, expected to be "Morning Tide".
        MusicController.deleteSong(screen, song);
        assertFalse(new File(song.getData()).exists());
        // song.getData() still holds the old path after the delete, so it serves for the file,
        // MediaStore and database lookups.
        assertEquals(0, mediaStoreRows(song.getData()));
        assertNull(db.getSongByPath(song.getData()));
        assertTrue(db.getSongListOfPlaylist(playlist.getId(), SongSort.NAME, true).isEmpty());
        assertEquals(3, MusicController.getQueue().size());
        assertEquals("Morning Tide", MusicController.getCurrentSong().getTitle());
    }
}
