/*
 * Robolectric tests of the full-screen player: its queue page and transport buttons, its more
 * menu, the sleep timer and the background chooser. setUp starts the main screen, taps the first
 * song so playback is running, opens PlayerActivity and sets repeat-this so the short song keeps
 * playing during the checks. The tests drive views through the Screens helpers. They read results
 * from MusicController, the database, started intents, scheduled alarms and the background image.
 * findList walks a view tree depth-first and returns the first ListView it meets, or null if there
 * is none.
 */
package com.garnoto.freemusic;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DialogFragment;
import android.content.Intent;
import android.media.audiofx.AudioEffect;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.pservices.MusicService;
import com.garnoto.freemusic.ui.player.PlayerActivity;
import com.garnoto.freemusic.ui.player.fragments.playing.PlayingListFragment;
import com.garnoto.freemusic.ui.wallpaper.WallpaperFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    private Application app;
    /**
     * Database helper used to check favorites and playlists after menu actions.
     */
    private GreenDAOHelper db;
    /**
     * Player screen built fresh in setUp after playback has started.
     */
    private PlayerActivity player;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceHost.install(app);
        // Tapping row 0 starts Lantern Walk before the player opens, so the player has a current
        // song from its first layout.
        Screens.click(Screens.list(Screens.tab(Screens.start(), 0), R.id.rv_songs).getChildAt(0));
        db = DatabaseManager.getInstance().getHelper();
        player = Robolectric.buildActivity(PlayerActivity.class).setup().get();
        // Songs here last two or three seconds; the one chosen keeps playing while the test looks.
        MusicController.setRepeatMode(MusicService.REPEAT_MODE_THIS);
        // Lets half a second of playback and queued work run before each test starts.
        Waits.run(500);
    }

    private static ListView findList(View view) {
        // Checked before the ViewGroup branch, because a ListView is itself a ViewGroup and would
        // otherwise be searched through its rows.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theQueueAndTheControlsDriveThePlayback() {
        ViewPager pager = player.findViewById(R.id.pager_player);
        // The player pager opens on page 1.
        assertEquals(1, pager.getCurrentItem());
        View queue = null;
        // Keeps the last PlayingListFragment found. If none is found, queue stays null and the
        // cast below fails the test.
        for (Fragment page : player.getSupportFragmentManager().getFragments()) {
            if (page instanceof PlayingListFragment) {
                queue = page.getView();
            }
        }
        RecyclerView songs = Screens.laidOut((RecyclerView) queue);
        // The queue page lists all four songs, and row 2 is Quiet Street.
        assertEquals(4, songs.getAdapter().getItemCount());
        Screens.click(songs.getChildAt(2));
        assertEquals("Quiet Street", MusicController.getCurrentSong().getTitle());

        assertEquals("Quiet Street", Screens.text(player.getWindow().getDecorView(), R.id.tv_playing_title));
        Screens.click(player.findViewById(R.id.btn_playing_next));
        assertEquals("Salt Air", Screens.text(player.getWindow().getDecorView(), R.id.tv_playing_title));
        // Pausing flips the button label to lbl_play.
        Screens.click(player.findViewById(R.id.btn_playing_play));
        assertFalse(MusicController.isPlaying());
        assertEquals(app.getString(R.string.lbl_play), Screens.text(player.getWindow().getDecorView(), R.id.btn_playing_play));
        Screens.click(player.findViewById(R.id.btn_playing_shuffle));
        assertEquals(MusicService.SHUFFLE_MODE_SHUFFLE, MusicController.getShuffleMode());
        // setUp left the repeat mode at REPEAT_MODE_THIS, so one click moves it to
        // REPEAT_MODE_NONE, whose label is entry 0 of repeat_modes.
        Screens.click(player.findViewById(R.id.btn_playing_repeat));
        assertEquals("after this song comes no repeat", MusicService.REPEAT_MODE_NONE, MusicController.getRepeatMode());
        assertEquals(app.getResources().getStringArray(R.array.repeat_modes)[0], Screens.text(player.getWindow().getDecorView(), R.id.btn_playing_repeat));
    }

    @Test
    public void theMoreMenuAddsToPlaylistsAndFavoritesAndOpensEffects() {
        Screens.click(player.findViewById(R.id.ib_player_more));
        Screens.click(Screens.popup().getContentView().findViewById(R.id.mi_add_to_favorite));
        assertTrue(db.isExistSongInFavorites(MusicController.getCurrentSong().getId()));

        Screens.click(player.findViewById(R.id.ib_player_more));
        Screens.click(Screens.popup().getContentView().findViewById(R.id.mi_effect));
        // The effects panel intent carries the player's audio session id. The -1 default makes a
        // missing extra fail.
        Intent effects = shadowOf(player).getNextStartedActivity();
        assertEquals(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL, effects.getAction());
        assertEquals(MusicController.getAudioSessionId(), effects.getIntExtra(AudioEffect.EXTRA_AUDIO_SESSION, -1));

        Screens.click(player.findViewById(R.id.ib_player_more));
        Screens.click(Screens.popup().getContentView().findViewById(R.id.mi_add_to_playlist));
        // The add-to-playlist popup nests its ListView, so findList searches for it. There are two
        // entries, and position 1 leads to a name prompt that is answered with "Gym".
        ListView menu = findList(Screens.popup().getContentView());
        assertEquals(2, menu.getCount());
        menu.performItemClick(menu.getChildAt(1), 1, 1);
        Waits.run(0);
        Screens.answer("Gym");
        // The new "Gym" playlist holds exactly the current song.
        assertEquals(1, db.getSongListOfPlaylist(db.getPlaylistByName("Gym").getId(), SongSort.NAME, true).size());
    }

    /**
     * Native graphics mode gives the loaded background bitmap real pixel data, which the final
     * check reads.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theSleepTimerQuitsAtItsDeadlineAndTheBackgroundCanBeChosen() {
        Screens.click(player.findViewById(R.id.ib_player_timer));
        // The timer is a framework DialogFragment, so it is found through getFragmentManager and
        // not the support manager.
        DialogFragment timer = (DialogFragment) player.getFragmentManager().findFragmentByTag("Timer Dialog");
        ((SwitchCompat) timer.getDialog().findViewById(R.id.sw_duration)).setChecked(true);
        SeekBar minutes = timer.getDialog().findViewById(R.id.sb_timer);
        minutes.setProgress(1);
        // setProgress from code does not fire onStopTrackingTouch, so the test calls the listener
        // itself to commit the one-step duration.
        shadowOf(minutes).getOnSeekBarChangeListener().onStopTrackingTouch(minutes);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // The timer schedules an alarm whose PendingIntent holds MusicService.ACTION_QUIT.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(MusicService.ACTION_QUIT, shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(MusicController.isPlaying());
        // Fires the alarm at once instead of waiting for its time, then delivers the started
        // service intent, which stops playback.
        alarms.fireAlarm(alarm);
        DeviceHost.deliverStartedServices();
        assertFalse(MusicController.isPlaying());
        timer.dismiss();

        Screens.click(player.findViewById(R.id.ib_player_setting_background));
        GridView backgrounds = (GridView) ((android.view.ViewGroup) player.findViewById(R.id.fr_fragment_choose_wallpaper)).getChildAt(0);
        // Choosing grid item 0 stores bg1 as the background and empties the chooser container.
        backgrounds.performItemClick(backgrounds, 0, 0);
        Waits.run(500);
        assertEquals(R.drawable.bg1, WallpaperFragment.getBackground(app));
        assertEquals(0, ((android.view.ViewGroup) player.findViewById(R.id.fr_fragment_choose_wallpaper)).getChildCount());
        ImageView shown = player.findViewById(R.id.iv_player_background);
        // Polls until Glide has put a bitmap into the player background and its top-left pixel
        // equals the expected color.
        Waits.until(() -> shown.getDrawable() instanceof GlideBitmapDrawable
                && ((GlideBitmapDrawable) shown.getDrawable()).getBitmap().getPixel(0, 0) == 0xFF1A237E);
    }
}
