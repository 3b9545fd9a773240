/*
 * Drives the playlists tab of the main screen through the Screens helpers, on a device that
 * DeviceHost prepares before the main activity starts. The tests act through dialogs, popups, the
 * row menus and the add-song picker. After each action they wait either a fixed 500 ms or until a
 * database condition holds. They then check both the laid-out lists and the database helper.
 * Screens.list lays lists out at 1080 by 1920 so that getChildAt finds rows.
 */
package com.garnoto.freemusic;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.sorts.PlaylistSort;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.main.MainActivity;
import com.garnoto.freemusic.ui.playlist.addsong.playlist.PlaylistAddSongActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsTabTest {
    private Application app;
    private GreenDAOHelper db;
    private MainActivity main;
    private View playlists;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // DeviceHost is installed before Screens.start, which lets the library scan finish while
        // starting MainActivity. Tab 3 is playlists in Screens.tab's numbering.
        DeviceHost.install(app);
        main = Screens.start();
        db = DatabaseManager.getInstance().getHelper();
        playlists = Screens.tab(main, 3);
    }

    @Test
    public void createListAndOpenAPlaylistToAddPlayAndRemoveSongs() {
        Screens.click(playlists.findViewById(R.id.fab_create_playlist));
        // The empty answer is refused and opens no new dialog, so the next answer types into the
        // same one.
        Screens.answer("");
        assertEquals(app.getString(R.string.msg_playlist_name_empty), ShadowToast.getTextOfLatestToast());
        Screens.answer("Road Trip");
        // Adding a song to favourites creates the favourites playlist, which gives the two rows
        // counted below.
        MusicController.addToFavorites(db.getSongList().get(0));
        // The fixed wait gives the tab time to reload its list before it is laid out and read.
        Waits.run(500);
        RecyclerView list = Screens.list(playlists, R.id.rv_playlist);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(app.getString(R.string.tab_favorite_title), Screens.text(list.getChildAt(0), R.id.tv_playlist_name));
        // Favourites is expected in row 0, with the singular "1 song" for a count of one.
        assertEquals("1 song", Screens.text(list.getChildAt(0), R.id.tv_playlist_info));
        Screens.click(playlists.findViewById(R.id.fab_create_playlist));
        Screens.answer("Road Trip");
        assertEquals(app.getString(R.string.msg_playlist_name_exist), ShadowToast.getTextOfLatestToast());
        // The refused dialog is dismissed by hand so later lookups of the latest dialog do not
        // find it.
        ShadowDialog.getLatestDialog().dismiss();

        // Row 1 is Road Trip because favourites holds row 0. Clicking it opens the playlist's
        // details inside the fr_playlist_details container.
        Screens.click(list.getChildAt(1));
        ViewGroup details = playlists.findViewById(R.id.fr_playlist_details);
        Screens.click(details.findViewById(R.id.ib_pl_detail_add));
        // The add button only records a started intent. The test builds the picker itself from
        // that intent and sets it up.
        Intent addSongs = shadowOf(main).getNextStartedActivity();
        PlaylistAddSongActivity picker = Robolectric.buildActivity(PlaylistAddSongActivity.class, addSongs).setup().get();
        RecyclerView choices = Screens.list(picker.getWindow().getDecorView(), R.id.rv_playlist_add_song);
        // Rows 0 and 3 of the picker are chosen. The later check that "Salt Air" plays from the
        // details' row 1 depends on how these two songs are ordered there.
        Screens.click(choices.getChildAt(0));
        Screens.click(choices.getChildAt(3));
        picker.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        Waits.run(500);

        RecyclerView songs = Screens.list(details, R.id.rv_pl_detail);
        assertEquals(2, songs.getAdapter().getItemCount());
        // Tapping a song in the details plays it, with the playlist's two songs as the queue.
        Screens.click(songs.getChildAt(1));
        assertEquals("Salt Air", MusicController.getCurrentSong().getTitle());
        assertEquals(2, MusicController.getQueue().size());

        // On a song inside a playlist, the more popup's tv_song_add_playlist label is expected to
        // read as remove, and pw_song_add_playlist performs the removal.
        Screens.click(songs.getChildAt(0).findViewById(R.id.ib_item_song_more));
        View menu = Screens.popup().getContentView();
        assertEquals(app.getString(R.string.mi_remove_from_playlist), Screens.text(menu, R.id.tv_song_add_playlist));
        Screens.click(menu.findViewById(R.id.pw_song_add_playlist));
        // The list is laid out again so its adapter count reflects the removal.
        assertEquals(1, Screens.list(details, R.id.rv_pl_detail).getAdapter().getItemCount());
    }

    @Test
    public void aPlaylistShufflesSavesACopyAndIsRenamedAndDeletedFromItsMenu() {
        // The playlist and its two joins are written straight to the database. With no favourites
        // yet, Mix becomes row 0 once the wait lets the tab reload.
        Playlist mix = new Playlist(null, "Mix", false, 1, 1);
        db.savePlayList(mix);
        db.saveJoins(Arrays.asList(new JoinSongWithPlayList(null, db.getSongList().get(0).getId(), mix.getId()),
                new JoinSongWithPlayList(null, db.getSongList().get(1).getId(), mix.getId())));
        Waits.run(500);
        RecyclerView list = Screens.list(playlists, R.id.rv_playlist);
        Screens.click(list.getChildAt(0));
        ViewGroup details = playlists.findViewById(R.id.fr_playlist_details);

        // Each action reopens the more menu because Screens.popup returns only the most recent
        // popup window.
        Screens.click(details.findViewById(R.id.ib_pl_detail_more));
        Screens.click(Screens.popup().getContentView().findViewById(R.id.menu_shuffle_all));
        assertTrue(MusicController.isPlaying());
        assertEquals(1, MusicController.getShuffleMode());

        Screens.click(details.findViewById(R.id.ib_pl_detail_more));
        Screens.click(Screens.popup().getContentView().findViewById(R.id.menu_save_as));
        // A null answer presses the positive button without typing, so the suggested name is kept,
        // which the test expects to be "Copy of Mix".
        Screens.answer(null);
        Playlist copy = db.getPlaylistByName("Copy of Mix");
        assertNotNull(copy);
        assertEquals(2, db.getSongListOfPlaylist(copy.getId(), SongSort.NAME, true).size());

        // Back leaves the details and shows the list of Mix and its copy. Their order is not
        // assumed, so the Mix row is picked by its name text.
        main.onBackPressed();
        Waits.run(500);
        list = Screens.list(playlists, R.id.rv_playlist);
        View mixRow = Screens.text(list.getChildAt(0), R.id.tv_playlist_name).equals("Mix") ? list.getChildAt(0) : list.getChildAt(1);
        Screens.click(mixRow.findViewById(R.id.ib_item_playlist_more));
        Screens.click(Screens.popup().getContentView().findViewById(R.id.pw_rename));
        Screens.answer("Night Mix");
        Waits.until(() -> db.getPlaylistByName("Night Mix") != null);

        Screens.click(mixRow.findViewById(R.id.ib_item_playlist_more));
        Screens.click(Screens.popup().getContentView().findViewById(R.id.pw_delete));
        // The delete confirmation takes no text, so null only presses its positive button.
        Screens.answer(null);
        Waits.until(() -> db.getPlaylistByName("Night Mix") == null);
        // Only the copy remains, so one playlist is counted and neither Mix nor Night Mix is
        // found.
        assertEquals(1, db.getPlaylistList(PlaylistSort.NAME, true).size());
        assertNull(db.getPlaylistByName("Mix"));
    }
}
