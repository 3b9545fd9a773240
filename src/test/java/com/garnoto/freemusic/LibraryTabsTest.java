/*
 * Drives the album and artist tabs of MainActivity (indexes 1 and 2) against the four-song sample
 * library. It covers switching layout from the settings tab, sorting, searching, opening details,
 * playing from them and the overflow menus. Lists are fetched again after each action rather than
 * kept, so every check reads the current instance. The last test builds its own activity
 * controller so it can recreate the screen and check that an open artist is still shown.
 */
package com.garnoto.freemusic;

import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryTabsTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DeviceHost.install(app);
        main = Screens.start();
    }

    /**
     * Opens the tab's search box, types the query and waits 700 ms through Waits.real before any
     * results are read.
     */
    private static void search(View tab, String query) {
        Screens.click(tab.findViewById(R.id.ib_song_search));
        ((TextView) tab.findViewById(R.id.actv_song_search_track)).setText(query);
        Waits.real(700);
    }

    @Test
    public void albumsShowAsGridOrListSearchAndSort() {
        View albums = Screens.tab(main, 1);
        RecyclerView list = Screens.list(albums, R.id.rv_albums);
        // Albums start as a grid of the two sample albums.
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, list.getAdapter().getItemCount());

        View settings = Screens.tab(main, 5);
        // The grid switch lives in the settings tab (index 5) but changes the albums tab, which
        // then uses a non-grid layout manager.
        Screens.click(settings.findViewById(R.id.ll_OnOffGrid));
        list = Screens.list(albums, R.id.rv_albums);
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);

        Screens.click(albums.findViewById(R.id.btn_sort_list));
        View sortMenu = Screens.popup().getContentView();
        // Unticking ascending reverses the sort, so Slow Hours comes before Coastline, and the
        // menu's checkbox shows the new state.
        Screens.click(sortMenu.findViewById(R.id.chk_ascending));
        list = Screens.list(albums, R.id.rv_albums);
        assertEquals("Slow Hours", Screens.text(list.getChildAt(0), R.id.tv_item_album_name));
        assertFalse(((CheckBox) sortMenu.findViewById(R.id.chk_ascending)).isChecked());

        // Matching ignores case and accepts part of a name: coast finds only Coastline.
        search(albums, "coast");
        list = Screens.list(albums, R.id.rv_albums);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Coastline", Screens.text(list.getChildAt(0), R.id.tv_item_album_name));
    }

    @Test
    public void anAlbumOpensItsSongsWhichPlayAndItsMenu() {
        View albums = Screens.tab(main, 1);
        RecyclerView list = Screens.list(albums, R.id.rv_albums);
        // With the default ascending sort, the first album is Coastline.
        Screens.click(list.getChildAt(0));
        View details = albums.findViewById(R.id.fr_album_details);
        assertEquals("Coastline", ((TextView) details.findViewById(R.id.tv_album_detail_title)).getText().toString());
        RecyclerView songs = Screens.list(details, R.id.rv_album_detail);
        assertEquals(2, songs.getAdapter().getItemCount());
        // The details' view is made again, as when it comes back from the back stack, and still
        // follows the library.
        Fragment shown = null;
        // Takes the first ALBUM_DETAILS fragment found in any tab's child manager; once one is
        // found, later tabs are not searched.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            if (shown == null) shown = tab.getChildFragmentManager().findFragmentByTag("ALBUM_DETAILS");
        }
        // Detaching and attaching with commitNow tears down and rebuilds the fragment's view
        // immediately.
        shown.getFragmentManager().beginTransaction().detach(shown).commitNow();
        shown.getFragmentManager().beginTransaction().attach(shown).commitNow();
        List<Song> coastline = DatabaseManager.getInstance().getHelper().getSongListInAlbum("Coastline", SongSort.NAME, true);
        // Excluding with false removes the song from the album's details after the wait, so 2
        // becomes 1; excluding it again with true brings it back, as the two-song queue below
        // shows.
        DatabaseManager.getInstance().getHelper().excludeSongs(coastline.subList(0, 1), false);
        Waits.run(500);
        songs = Screens.list(details, R.id.rv_album_detail);
        assertEquals(1, songs.getAdapter().getItemCount());
        DatabaseManager.getInstance().getHelper().excludeSongs(coastline.subList(0, 1), true);
        Waits.run(500);
        songs = Screens.list(details, R.id.rv_album_detail);
        // Rows are sorted by name, so Salt Air is the second of the album's two rows; playing it
        // queues the whole album.
        Screens.click(songs.getChildAt(1));
        assertEquals("Salt Air", MusicController.getCurrentSong().getTitle());
        assertEquals(2, MusicController.getQueue().size());

        Screens.click(details.findViewById(R.id.iv_album_detail_more));
        assertTrue(Screens.popup().getContentView().findViewById(R.id.pw_play) != null);
        Screens.popup().dismiss();

        Screens.click(details.findViewById(R.id.ib_album_detail_back));
        // The back button empties the details container without removing it.
        assertEquals(0, ((android.view.ViewGroup) details).getChildCount());
    }

    @Test
    public void artistsListSearchAndOpenTheirSongs() {
        View artists = Screens.tab(main, 2);
        RecyclerView list = Screens.list(artists, R.id.rv_artists);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Harbor Lights", Screens.text(list.getChildAt(0), R.id.tv_item_artist_name));
        // Harbor Lights comes first; its info line gives both counts, with a singular album and
        // plural songs here.
        assertEquals("1 album, 2 songs", Screens.text(list.getChildAt(0), R.id.tv_item_artist_info));

        search(artists, "owl");
        list = Screens.list(artists, R.id.rv_artists);
        assertEquals(1, list.getAdapter().getItemCount());
        Screens.click(list.getChildAt(0));
        View details = artists.findViewById(R.id.fr_artist_details);
        assertEquals("Night Owls", ((TextView) details.findViewById(R.id.tv_artist_detail_title)).getText().toString());
        assertEquals(2, Screens.list(details, R.id.rv_artist_detail).getAdapter().getItemCount());

        // The popup comes from the artist row's own more button, not from the open details.
        Screens.click(list.getChildAt(0).findViewById(R.id.ib_item_artist_more));
        assertTrue(Screens.popup().isShowing());
        Screens.popup().dismiss();
    }

    @Test
    public void anOpenArtistStaysOpenWhenTheScreenTurns() {
        // A separate controller is built because recreate needs one; the main from setUp plays no
        // part until it is replaced below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Waits.run(1000);
        View artists = Screens.tab(controller.get(), 2);
        // Row 1 is Night Owls, the second artist after Harbor Lights.
        Screens.click(Screens.list(artists, R.id.rv_artists).getChildAt(1));
        // recreate destroys the activity and builds a new one as on a configuration change, so the
        // details shown afterwards must come from restored state.
        main = controller.recreate().get();
        Waits.run(1000);
        View details = Screens.tab(main, 2).findViewById(R.id.fr_artist_details);
        assertEquals("Night Owls", ((TextView) details.findViewById(R.id.tv_artist_detail_title)).getText().toString());
        assertEquals(2, Screens.list(details, R.id.rv_artist_detail).getAdapter().getItemCount());
    }
}
