/*
 * Robolectric tests of the "more" popup menus on song, album and folder rows. setUp starts the
 * main screen with the four-song device library and keeps the database helper. pick opens a row's
 * menu and clicks one item. Each result is then read from MusicController's queue, the database,
 * started intents, toasts or host files. Album and folder actions finish later than the click, so
 * those checks poll with Waits.until instead of asserting at once.
 */
package com.garnoto.freemusic;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.main.MainActivity;
import com.garnoto.freemusic.ui.playlist.addsong.song.SongToPlaylistActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenusTest {
    private Application app;
    /**
     * Database helper shared by the checks, taken after the screen start has scanned the library.
     */
    private GreenDAOHelper db;
    /**
     * Main screen started fresh for each test in setUp.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceHost.install(app);
        main = Screens.start();
        db = DatabaseManager.getInstance().getHelper();
    }

    /** Opens the menu of a row's more button and picks an item. */
    private static void pick(View row, int moreId, int itemId) {
        // Screens.popup() is expected to return the menu that the more button has just opened, and
        // the item is looked up inside its content view.
        Screens.click(row.findViewById(moreId));
        Screens.click(Screens.popup().getContentView().findViewById(itemId));
    }

    @Test
    public void theSongMenuPlaysQueuesSharesAndDeletes() {
        // Rows are ordered by title: 0 Lantern Walk, 1 Morning Tide, 2 Quiet Street, 3 Salt Air.
        RecyclerView songs = Screens.list(Screens.tab(main, 0), R.id.rv_songs);
        pick(songs.getChildAt(1), R.id.ib_item_song_more, R.id.pw_song_play);
        assertEquals("Morning Tide", MusicController.getCurrentSong().getTitle());
        songs = Screens.list(Screens.tab(main, 0), R.id.rv_songs);
        // Play-next on Salt Air is expected at queue index 2. Add-to-queue on Lantern Walk,
        // checked afterward, is expected at index 3.
        pick(songs.getChildAt(3), R.id.ib_item_song_more, R.id.pw_song_play_next);
        assertEquals("Salt Air", MusicController.getQueue().get(2).getTitle());
        pick(songs.getChildAt(0), R.id.ib_item_song_more, R.id.pw_add_song_to_queue);
        assertEquals("Lantern Walk", MusicController.getQueue().get(3).getTitle());

        pick(songs.getChildAt(0), R.id.ib_item_song_more, R.id.pw_song_add_favorite);
        // The test treats row 0 and the first song of db.getSongList() as the same song.
        assertTrue(db.isExistSongInFavorites(db.getSongList().get(0).getId()));

        pick(songs.getChildAt(0), R.id.ib_item_song_more, R.id.pw_song_add_playlist);
        Intent toPlaylist = shadowOf(main).getNextStartedActivity();
        assertEquals(SongToPlaylistActivity.class.getName(), toPlaylist.getComponent().getClassName());
        // The SONG_ID extra carries that song's id. The -1 default makes a missing extra fail.
        assertEquals((long) db.getSongList().get(0).getId(), toPlaylist.getLongExtra("SONG_ID", -1));

        pick(songs.getChildAt(0), R.id.ib_item_song_more, R.id.pw_share_song);
        // Sharing starts a chooser that wraps the ACTION_SEND intent in EXTRA_INTENT. Its stream
        // must be a content URI, not a file path.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        pick(songs.getChildAt(0), R.id.ib_item_song_more, R.id.pw_set_as_ringtone);
        // The ringtone toast puts the song title in square brackets ahead of msg_set_as_ringtone.
        assertEquals("[Lantern Walk] " + app.getString(R.string.msg_set_as_ringtone), ShadowToast.getTextOfLatestToast());

        // The path is read before deletion, because the song row is gone afterward.
        String path = db.getSongList().get(0).getData();
        pick(songs.getChildAt(0), R.id.ib_item_song_more, R.id.pw_song_delete);
        // Confirms the delete dialog without entering text. The file must be gone and three rows
        // must remain.
        Screens.answer(null);
        assertFalse(new File(path).exists());
        assertEquals(3, Screens.list(Screens.tab(main, 0), R.id.rv_songs).getAdapter().getItemCount());
    }

    @Test
    public void theAlbumMenuActsOnAllItsSongs() {
        View albums = Screens.tab(main, 1);
        // Clicks ll_OnOffGrid on tab 5 before album rows are read. The rows used below carry the
        // list-mode more button.
        Screens.click(Screens.tab(main, 5).findViewById(R.id.ll_OnOffGrid));
        RecyclerView list = Screens.list(albums, R.id.rv_albums);
        pick(list.getChildAt(0), R.id.ib_item_album_more_list, R.id.pw_play);
        // Album row 0 is Coastline with two songs, so playing it fills a two-song queue. Adding
        // row 1 to the queue brings it to four.
        Waits.until(() -> MusicController.getQueue().size() == 2);
        assertEquals("Coastline", MusicController.getCurrentSong().getAlbumName());

        pick(list.getChildAt(1), R.id.ib_item_album_more_list, R.id.pw_add_to_queue);
        Waits.until(() -> MusicController.getQueue().size() == 4);

        pick(list.getChildAt(1), R.id.ib_item_album_more_list, R.id.pw_add_playlist);
        // Row 1 is "Slow Hours", passed to the add-to-playlist screen as ALBUM_NAME.
        assertEquals("Slow Hours", shadowOf(main).getNextStartedActivity().getStringExtra("ALBUM_NAME"));

        pick(list.getChildAt(1), R.id.ib_item_album_more_list, R.id.pw_share);
        // Polls with peek, which leaves the intent in place, so the following get returns that
        // same share intent.
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        List<Uri> shared = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One content URI is shared for each of the album's two songs.
        assertEquals(2, shared.size());
        assertEquals("content", shared.get(0).getScheme());

        pick(list.getChildAt(1), R.id.ib_item_album_more_list, R.id.pw_rename);
        // Renames "Slow Hours" to "Late Hours". The database must then list both of its songs
        // under the new name.
        Screens.answer("Late Hours");
        Waits.until(() -> db.getSongListInAlbum("Late Hours", SongSort.NAME, true).size() == 2);

        // The rows are read again after the rename. Row 0 is expected to still be Coastline, since
        // "Coastline" sorts before "Late Hours".
        list = Screens.list(albums, R.id.rv_albums);
        pick(list.getChildAt(0), R.id.ib_item_album_more_list, R.id.pw_exclude);
        // Excluding Coastline leaves two songs, and the test requires them to be exactly the songs
        // of "Late Hours", compared by title.
        Waits.until(() -> db.getSongList(SongSort.NAME, true).size() == 2);
        assertEquals(Library.titles(db.getSongListInAlbum("Late Hours", SongSort.NAME, true)), Library.titles(db.getSongList(SongSort.NAME, true)));
    }

    @Test
    public void theFolderMenuDeletesTheFolderWithItsSongs() {
        // Tab 4 lists folders. Row 0 is Music/Coastline, and deleting it must remove the directory
        // on the host, leave one folder and drop the library to two songs.
        RecyclerView list = Screens.list(Screens.tab(main, 4), R.id.rv_folders);
        pick(list.getChildAt(0), R.id.ib_item_folder_more, R.id.pw_delete);
        Screens.answer(null);
        Waits.until(() -> db.getFoldersList().size() == 1);
        assertFalse(DeviceHost.file("Music/Coastline").exists());
        assertEquals(2, db.getSongList().size());
    }
}
