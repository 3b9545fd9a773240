/*
 * Robolectric tests of the main screen: the library scan and tabs after start, what happens when
 * storage permission is refused, and how a tapped song drives the mini player. After
 * DeviceHost.install, the scanned library holds four songs, and the assertions refer to them by
 * title and index. songList finds the song RecyclerView in the whole window, and each test reads
 * its state from views, toasts, started intents and MusicController.
 */
package com.garnoto.freemusic;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.main.MainActivity;
import com.garnoto.freemusic.ui.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceHost.install(app);
    }

    /**
     * Searches from the window's decor view rather than from a single tab page.
     */
    private static RecyclerView songList(MainActivity main) {
        return Screens.list(main.getWindow().getDecorView(), R.id.rv_songs);
    }

    @Test
    public void startScansTheLibraryAndShowsTheTabs() {
        MainActivity main = Screens.start();
        // After start the splash view is GONE. The database holds the four scanned songs, the
        // pager has six pages, and the first page is "Songs".
        assertEquals(View.GONE, main.findViewById(R.id.rl_splash).getVisibility());
        assertEquals(4, DatabaseManager.getInstance().getHelper().getSongList().size());
        ViewPager pager = main.findViewById(R.id.pager_main);
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals("Songs", pager.getAdapter().getPageTitle(0));
        assertEquals(4, songList(main).getAdapter().getItemCount());
    }

    @Test
    public void refusedPermissionToastsAndTheSnackbarAsksAgain() {
        // Denied before the screen is built, so the screen starts without storage access.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment tagged "RxPermissions" receives a result that denies both storage
        // permissions, as the system dialog would deliver it.
        Fragment asker = main.getSupportFragmentManager().findFragmentByTag("RxPermissions");
        asker.onRequestPermissionsResult(42, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        // Gives the toast and the snackbar a second of queued work to appear.
        Waits.run(1000);
        assertEquals(app.getString(R.string.lbl_alert_storage_permission_denied), ShadowToast.getTextOfLatestToast());
        TextView action = main.findViewById(R.id.snackbar_action);
        assertEquals(app.getString(R.string.lbl_grant), action.getText().toString());
        // assertNotSame compares object identity, so any fresh permission request made by the
        // snackbar's grant action passes, even if it names the same permissions.
        Object firstRequest = shadowOf(main).getLastRequestedPermission();
        action.performClick();
        assertNotSame(firstRequest, shadowOf(main).getLastRequestedPermission());
    }

    @Test
    public void aSongTapPlaysTheListFromItAndTheMiniPlayerFollows() {
        MainActivity main = Screens.start();
        RecyclerView list = songList(main);
        // Row 2 is "Quiet Street", and it becomes queue index 2, so the tap plays the whole list
        // starting from the tapped row rather than that song alone.
        list.getChildAt(2).performClick();
        Waits.run(200);
        assertEquals("Quiet Street", MusicController.getCurrentSong().getTitle());
        assertEquals(2, MusicController.getCurrentIndex());
        assertTrue(MusicController.isPlaying());

        View mini = main.findViewById(R.id.rl_home_player_container);
        // The mini player's grandparent view is what becomes visible once a song is playing.
        assertEquals(View.VISIBLE, ((View) mini.getParent().getParent()).getVisibility());
        assertEquals("Quiet Street", ((TextView) main.findViewById(R.id.tv_playing_song_title)).getText().toString());
        // The play button toggles play state: the first click pauses and the second resumes.
        Screens.click(main.findViewById(R.id.iv_playing_play));
        assertFalse(MusicController.isPlaying());
        Screens.click(main.findViewById(R.id.iv_playing_play));
        assertTrue(MusicController.isPlaying());
        // Next moves to "Salt Air" at index 3, and previous returns to "Quiet Street".
        Screens.click(main.findViewById(R.id.iv_playing_next));
        assertEquals("Salt Air", MusicController.getCurrentSong().getTitle());
        Screens.click(main.findViewById(R.id.iv_playing_prev));
        assertEquals("Quiet Street", MusicController.getCurrentSong().getTitle());
        // After the service drops and comes back, the mini player shows and follows again.
        main.onDisconnected();
        main.onConnected();
        assertTrue(mini.isShown());
        Screens.click(main.findViewById(R.id.iv_playing_next));
        Waits.run(200);
        assertEquals("Salt Air", ((TextView) main.findViewById(R.id.tv_playing_song_title)).getText().toString());
        Screens.click(main.findViewById(R.id.iv_playing_prev));
        // Waits a second of playback after previous, so the progress bar has moved past zero.
        Waits.run(1000);
        assertTrue(((android.widget.ProgressBar) main.findViewById(R.id.pb_playing_song)).getProgress() > 0);
        // Tapping the mini player starts PlayerActivity.
        mini.performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The more button on row 0 opens a popup that is still showing.
        list.getChildAt(0).findViewById(R.id.ib_item_song_more).performClick();
        assertTrue(Screens.popup().isShowing());
    }
}
