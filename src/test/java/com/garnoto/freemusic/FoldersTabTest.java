/*
 * Drives MainActivity's tab at index 4, which lists music folders and can switch to a browsable
 * file tree. Rows are found by their visible text among the RecyclerView's current children, so
 * only laid-out rows can be matched. Folder contents load asynchronously, so the tests poll
 * adapter counts before they read rows.
 */
package com.garnoto.freemusic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FoldersTabTest {
    private MainActivity main;
    private View folders;

    @Before
    public void setUp() throws Exception {
        DeviceHost.install(RuntimeEnvironment.getApplication());
        main = Screens.start();
        folders = Screens.tab(main, 4);
    }

    /**
     * Rows without the given text view, such as folder rows when song titles are asked for, are
     * skipped rather than failing.
     */
    private static List<String> names(RecyclerView list, int id) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(id);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** The tree's list once its folder has been read. */
    private static RecyclerView files(ViewGroup tree, int count) {
        // Polls until the adapter holds exactly count items, then returns the list as found at
        // that moment.
        Waits.until(() -> Screens.list(tree, R.id.rv_audio).getAdapter().getItemCount() == count);
        return Screens.list(tree, R.id.rv_audio);
    }

    /**
     * Returns the first attached row whose text view with that id reads name exactly; an
     * AssertionError names any title not on screen.
     */
    private static View row(RecyclerView list, int id, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void aFolderOpensItsSongsAndBackCloses() {
        RecyclerView list = Screens.list(folders, R.id.rv_folders);
        // The sample device has two folders, Coastline and Slow Hours.
        assertEquals(2, list.getAdapter().getItemCount());
        Screens.click(row(list, R.id.tv_item_folder_title, "Coastline"));
        ViewGroup details = folders.findViewById(R.id.fr_folder_details);
        assertTrue(((TextView) details.findViewById(R.id.tv_folder_detail_title)).getText().toString().endsWith("/Coastline"));
        assertEquals(2, Screens.list(details, R.id.rv_folder_detail).getAdapter().getItemCount());

        // Back closes the details once a short wait has passed; the container itself stays and
        // ends up with no children.
        main.onBackPressed();
        Waits.run(500);
        assertEquals(0, details.getChildCount());

        Screens.click(list.getChildAt(0).findViewById(R.id.ib_item_folder_more));
        assertTrue(Screens.popup().isShowing());
    }

    @Test
    public void theTreeGoesIntoFoldersPlaysSongsAndBackGoesUp() {
        Screens.click(folders.findViewById(R.id.btn_show_root));
        ViewGroup tree = folders.findViewById(R.id.fr_tree_folder);
        assertEquals(View.VISIBLE, tree.getVisibility());
        // The tree's root shows one entry, Music; inside it are the two album folders, and Slow
        // Hours holds two songs.
        Screens.click(row(files(tree, 1), R.id.item_name_folder, "Music"));
        Screens.click(row(files(tree, 2), R.id.item_name_folder, "Slow Hours"));
        RecyclerView files = files(tree, 2);
        assertEquals(2, names(files, R.id.tv_item_song_title).size());
        Screens.click(row(files, R.id.tv_item_song_title, "Quiet Street"));
        // Playing from the tree queues that folder's songs, two here, with the tapped one current.
        assertEquals("Quiet Street", MusicController.getCurrentSong().getTitle());
        assertEquals(2, MusicController.getQueue().size());

        // Back moves up one level rather than leaving the tab, so Music's listing with Coastline
        // returns.
        main.onBackPressed();
        Waits.until(() -> names(Screens.list(tree, R.id.rv_audio), R.id.item_name_folder).contains("Coastline"));

        // The same button toggles the tree off again.
        Screens.click(tree.findViewById(R.id.btn_show_root));
        assertEquals(View.GONE, tree.getVisibility());
    }
}
