/*
 * Robolectric tests of the playback layer that sits behind MusicController. The queue, position,
 * pause and resume, skipping, repeat and shuffle modes, queue edits, listener broadcasts, media
 * buttons and the quit action are all driven without the main screen. setUp installs the library
 * fixture, reads the songs and starts a TestScreen, whose start-up lets the music service connect.
 * Time is simulated by running the main looper's clock forward, so songs of two or three seconds
 * can be played to their end at once. Each test checks the controller's current song, index, queue
 * and play state after its calls.
 */
package com.garnoto.freemusic;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.pservices.MediaButtonIntentReceiver;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.pservices.MusicService;
import com.garnoto.freemusic.pservices.listener.PlaybackListener;
import com.garnoto.freemusic.storage.MediaStoreHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    /**
     * The application from Robolectric, used to start services, send media-button intents and
     * delete media.
     */
    private Application app;
    /** By title: Lantern Walk (2 s), Morning Tide (2 s), Quiet Street (3 s), Salt Air (3 s). */
    private List<Song> songs;
    /**
     * Host screen that binds the music service and accepts PlaybackListeners for the broadcast
     * test.
     */
    private TestScreen screen;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Library.install(app);
        // The list is in title order, matching the javadoc above, and the tests use indices 0 to 3
        // on that basis.
        songs = DatabaseManager.getInstance().getHelper().getSongList();
        screen = Robolectric.buildActivity(TestScreen.class).setup().get();
        // Runs the queued service connection, so MusicController.musicService is set before any
        // test uses the controller.
        idle();
        assertNotNull(MusicController.musicService);
    }

    private static void idle() {
        // Runs only the tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void play(long millis) {
        // Advances the looper clock by millis and runs everything that falls due, which is how
        // playback position moves in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void playToEnd() {
        // Advances past the song's end. For example, a 2000 ms song at position 500 gets 1550 ms,
        // and the 50 ms margin makes the completion fall due.
        play(MusicController.getDuration() - MusicController.getPlaybackPosition() + 50);
    }

    private String current() {
        return MusicController.getCurrentSong().getTitle();
    }

    @Test
    public void playsAQueueFromAPositionWithPauseResumeNextAndPrevious() {
        // Starts the full list at index 1, which is Morning Tide.
        MusicController.playQueue(songs, 1, true);
        assertTrue(MusicController.isPlaying());
        assertEquals("Morning Tide", current());
        assertEquals(1, MusicController.getCurrentIndex());
        // The service's foreground notification carries the title of the current song.
        Notification playing = shadowOf(DeviceHost.service(MusicService.class)).getLastForegroundNotification();
        assertEquals("Morning Tide", shadowOf(playing).getContentTitle());

        play(1000);
        // The position is compared with a tolerance of 100 ms.
        assertEquals(1000, MusicController.getPlaybackPosition(), 100);
        MusicController.pausePlayback();
        assertFalse(MusicController.isPlaying());
        // While paused, 500 ms pass on the clock but the position stays at about 1000.
        play(500);
        assertEquals(1000, MusicController.getPlaybackPosition(), 100);
        MusicController.resumePlayback();
        assertTrue(MusicController.isPlaying());

        MusicController.skipNext();
        assertEquals("Quiet Street", current());
        MusicController.skipPrevious();
        assertEquals("Morning Tide", current());
        assertTrue(MusicController.isPlaying());
    }

    @Test
    public void theEndOfATrackGoesOnByTheRepeatMode() {
        // With the default repeat mode, the end of Lantern Walk moves on to Morning Tide at index
        // 1.
        MusicController.playQueue(songs, 0, true);
        playToEnd();
        assertEquals("the next song plays", "Morning Tide", current());
        assertTrue(MusicController.isPlaying());

        // At the last song, index 3, without repeat, the song stays current and playback stops.
        MusicController.playQueue(songs, 3, true);
        playToEnd();
        assertEquals("without repeat the queue stops", "Salt Air", current());
        assertFalse(MusicController.isPlaying());

        // REPEAT_MODE_ALL wraps from the end of index 3 back to index 0.
        MusicController.musicService.setRepeatMode(MusicService.REPEAT_MODE_ALL);
        MusicController.playIndex(3);
        playToEnd();
        assertEquals("Lantern Walk", current());
        assertTrue(MusicController.isPlaying());

        // REPEAT_MODE_THIS replays the current song instead of moving on.
        MusicController.musicService.setRepeatMode(MusicService.REPEAT_MODE_THIS);
        playToEnd();
        assertEquals("Lantern Walk", current());
        assertTrue(MusicController.isPlaying());
    }

    @Test
    public void shuffleKeepsTheOriginalQueueAndOffRestoresIt() {
        MusicController.playQueue(songs, 2, true);
        // Shuffling moves the playing song to index 0 of the new queue and keeps the original
        // order separately. Only containsAll is checked, because the shuffled order varies.
        MusicController.setShuffleMode(1);
        assertEquals("Quiet Street", current());
        assertEquals(0, MusicController.getCurrentIndex());
        assertEquals(songs, MusicController.getOriginalQueue());
        assertTrue(MusicController.getQueue().containsAll(songs));

        // Turning shuffle off restores the original queue, and with it index 2 for the
        // still-current Quiet Street.
        MusicController.setShuffleMode(0);
        assertEquals(songs, MusicController.getQueue());
        assertEquals(2, MusicController.getCurrentIndex());
        assertEquals("Quiet Street", current());
    }

    @Test
    public void queueEditsKeepThePlayingSongCurrent() {
        // A separate list, so the fixture list songs is not the one handed to the controller.
        List<Song> firstTwo = new ArrayList<>(songs.subList(0, 2));
        MusicController.playQueue(firstTwo, 1, true);

        // enqueue appends Quiet Street at the end. enqueueNext puts Salt Air right after the
        // playing Morning Tide, giving the order Lantern Walk, Morning Tide, Salt Air, Quiet
        // Street.
        assertTrue(MusicController.enqueue(songs.get(2)));
        assertTrue(MusicController.enqueueNext(songs.get(3)));
        assertEquals(Arrays.asList(songs.get(0), songs.get(1), songs.get(3), songs.get(2)), MusicController.getQueue());
        // enqueue returns false for the song that is playing.
        assertFalse("the playing song is not enqueued again", MusicController.enqueue(songs.get(1)));

        // Removing a song ahead of the current one shifts the index from 1 to 0, while Morning
        // Tide stays current and playing.
        MusicController.removeSong(songs.get(0));
        assertEquals(Arrays.asList(songs.get(1), songs.get(3), songs.get(2)), MusicController.getQueue());
        assertEquals("Morning Tide", current());
        assertEquals(0, MusicController.getCurrentIndex());
        assertTrue(MusicController.isPlaying());

        // Of Lantern Walk and Morning Tide, only Lantern Walk is added, at index 3. The playing
        // Morning Tide is not added again, so the size is 4.
        MusicController.enqueueAll(new ArrayList<>(Arrays.asList(songs.get(0), songs.get(1))));
        assertEquals(songs.get(0), MusicController.getQueue().get(3));
        assertEquals(4, MusicController.getQueue().size());
    }

    @Test
    public void broadcastsReachTheScreensListeners() {
        Map<String, Integer> heard = new HashMap<>();
        screen.addListener(new PlaybackListener() {
            private void count(String what) {
                // Counts each callback by name. merge starts a name at 1 and adds 1 on every later
                // call.
                heard.merge(what, 1, Integer::sum);
            }

            @Override public void onConnected() { count("connected"); }
            @Override public void onDisconnected() { count("disconnected"); }
            @Override public void onQueueChanged() { count("queue"); }
            @Override public void onMetaChanged() { count("meta"); }
            @Override public void onPlayStateChanged() { count("playState"); }
            @Override public void onRepeatModeChanged() { count("repeat"); }
            @Override public void onShuffleModeChanged() { count("shuffle"); }
            @Override public void onMediaStoreChanged() { count("mediaStore"); }
        });
        MusicController.playQueue(songs, 0, true);
        MusicController.pausePlayback();
        MusicController.setShuffleMode(1);
        MusicController.musicService.setRepeatMode(MusicService.REPEAT_MODE_ALL);
        // Deleting Salt Air's media is the step expected to produce the media-store callback.
        MediaStoreHelper.deleteMediaByPath(app, songs.get(3).getData());
        // Delivers the broadcasts queued by the calls above before the counts are read.
        idle();
        // Connection callbacks are left out of the check, and only the six playback events must
        // each have been heard.
        for (String what : new String[]{"queue", "meta", "playState", "shuffle", "repeat", "mediaStore"}) {
            // heard.get returns null for an event that was never counted, which fails this check
            // with the event's name as the message.
            assertNotEquals(what, null, heard.get(what));
        }
    }

    private void press(int keyCode) {
        // Builds a media-button intent holding a key-down event and hands it to the receiver
        // directly.
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0));
        new MediaButtonIntentReceiver().onReceive(app, intent);
        // Delivers the service intents that the receiver started, so their effect is visible
        // before the caller asserts.
        DeviceHost.deliverStartedServices();
    }

    @Test
    public void mediaButtonsAndTheHeadsetDriveThePlayer() {
        MusicController.playQueue(songs, 0, true);
        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertFalse(MusicController.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(MusicController.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("Morning Tide", current());
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("Lantern Walk", current());

        // After the headset hook press, 500 ms of clock time run before the started intents are
        // delivered, and one press is then expected to pause.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        play(500);
        DeviceHost.deliverStartedServices();
        assertFalse("one click toggles pause", MusicController.isPlaying());
    }

    @Test
    public void quitServiceStopsPlaybackAndTheService() {
        MusicController.playQueue(songs, 0, true);
        // Sends the quit action through startService. The service must stop playback and stop
        // itself.
        app.startService(new Intent(app, MusicService.class).setAction("com.garnoto.freemusic.mp3.garnoto.quitservice"));
        DeviceHost.deliverStartedServices();
        assertFalse(MusicController.isPlaying());
        assertTrue(shadowOf(DeviceHost.service(MusicService.class)).isStoppedBySelf());
    }
}
