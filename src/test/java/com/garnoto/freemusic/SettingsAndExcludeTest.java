/*
 * Drives the settings tab and the exclude-songs screen on a DeviceHost library, starting
 * MainActivity and opening tab 5 in setUp. The first test rescans after copying a file and checks
 * which activity each settings row starts. It then hides tabs through a multi-choice dialog and
 * walks the pager to find the fragments actually shown. The second test moves songs between the
 * exclude screen's two pages and checks the database counts and the songs tab.
 */
package com.garnoto.freemusic;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.ui.exclude.ExcludeSongActivity;
import com.garnoto.freemusic.ui.folder.list.FolderFragment;
import com.garnoto.freemusic.ui.main.MainActivity;
import com.garnoto.freemusic.ui.playlist.list.PlaylistFragment;
import com.garnoto.freemusic.ui.settings.SettingsFragment;
import com.garnoto.freemusic.ui.songs.SongsFragment;
import com.garnoto.freemusic.ui.theme.ChangeThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndExcludeTest {
    private Application app;
    private GreenDAOHelper db;
    private MainActivity main;
    private View settings;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceHost.install(app);
        main = Screens.start();
        db = DatabaseManager.getInstance().getHelper();
        settings = Screens.tab(main, 5);
    }

    /**
     * Takes the next recorded started intent and returns its component's class name. Each call
     * consumes one intent, so calls must follow the clicks in order.
     */
    private String nextActivity() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void settingsRescanOpenScreensAndHideTabs() throws Exception {
        // Copying an existing file under a new name adds one song for the rescan to find, taking
        // the library from four songs to the five awaited below.
        Files.copy(DeviceHost.file("Music/Coastline/Salt Air.mp3").toPath(), DeviceHost.file("Music/Coastline/Tide Pool.mp3").toPath());
        Screens.click(settings.findViewById(R.id.ll_settings_rescan_music));
        Waits.until(() -> db.getSongList().size() == 5);

        Screens.click(settings.findViewById(R.id.ll_settings_exclude_songs));
        assertEquals(ExcludeSongActivity.class.getName(), nextActivity());
        Screens.click(settings.findViewById(R.id.ll_settings_change_theme));
        assertEquals(ChangeThemeActivity.class.getName(), nextActivity());
        Screens.click(settings.findViewById(R.id.ll_settings_rate));
        // The rate row starts an ACTION_VIEW intent, so its action is checked rather than a class
        // name.
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        Screens.click(settings.findViewById(R.id.ll_settings_hiden_tab));
        MaterialDialog tabs = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Indices 0, 3, 4 and 5 keep songs, playlists, folders and settings, and hide albums and
        // artists.
        tabs.setSelectedIndices(new Integer[]{0, 3, 4, 5});
        Screens.click(tabs.getActionButton(DialogAction.POSITIVE));
        assertEquals(Arrays.asList(0, 3, 4, 5), Arrays.asList(AppPreferences.getTabsShown(app)));
        ViewPager pager = main.findViewById(R.id.pager_main);
        // With two tabs hidden the pager has four pages, so Settings moves from position 5 to
        // position 3.
        assertEquals("Settings", pager.getAdapter().getPageTitle(3));
        List<Class<?>> shown = new ArrayList<>();
        // Each page is selected in turn. A fragment is counted only when its view sits in the
        // pager and its user-visible hint is set, which marks the page the pager is showing.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            pager.setCurrentItem(i);
            Waits.run(0);
            for (Fragment page : main.getSupportFragmentManager().getFragments()) {
                if (page.getView() != null && page.getView().getParent() == pager && page.getUserVisibleHint()) {
                    shown.add(page.getClass());
                }
            }
        }
        assertEquals(Arrays.asList(SongsFragment.class, PlaylistFragment.class, FolderFragment.class, SettingsFragment.class), shown);
    }

    @Test
    public void theExcludeScreenExcludesAndIncludesTheSelection() {
        ActivityController<ExcludeSongActivity> controller = Robolectric.buildActivity(ExcludeSongActivity.class).setup();
        Waits.run(500);
        ((ViewPager) controller.get().findViewById(R.id.view_pager_exclude_songs)).setCurrentItem(1);
        Waits.run(500);
        // Turned while the second page shows, the screen comes back on that page.
        ExcludeSongActivity screen = controller.recreate().get();
        Waits.run(500);
        ViewPager pages = screen.findViewById(R.id.view_pager_exclude_songs);
        assertEquals(1, pages.getCurrentItem());
        View all = Screens.page(pages, 1).getView();
        // Saving with nothing selected is refused with a toast and changes nothing.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(app.getString(R.string.lbl_exclude_songs_selected_empty), ShadowToast.getTextOfLatestToast());
        RecyclerView songs = Screens.list(all, R.id.rv_ex_in_songs);
        Screens.click(songs.getChildAt(0));
        Screens.click(songs.getChildAt(1));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        // Excluding two of the four songs leaves two in the song list.
        Waits.until(() -> db.getExcludeSongList(SongSort.NAME, true).size() == 2);
        assertEquals(2, db.getSongList(SongSort.NAME, true).size());

        pages.setCurrentItem(0);
        Waits.run(500);
        View excluded = Screens.page(pages, 0).getView();
        songs = Screens.list(excluded, R.id.rv_ex_in_songs);
        // The excluded page lists those two. Including one back leaves one excluded and three
        // shown.
        assertEquals(2, songs.getAdapter().getItemCount());
        Screens.click(songs.getChildAt(0));
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        Waits.until(() -> db.getExcludeSongList(SongSort.NAME, true).size() == 1);
        assertEquals(3, db.getSongList(SongSort.NAME, true).size());
        // The songs tab is read last to check that the main screen's list follows the change too.
        assertTrue(Screens.list(Screens.tab(main, 0), R.id.rv_songs).getAdapter().getItemCount() == 3);
    }
}
