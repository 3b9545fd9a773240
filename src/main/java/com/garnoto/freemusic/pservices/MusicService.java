/*
 * Plays a queue of songs through a Playback and keeps two lists of the same songs: playingQueue in
 * play order, possibly shuffled, and originalPlayingQueue in the order it was given. position
 * indexes playingQueue and is -1 when no song is current. Commands arrive either as method calls
 * through LocalBinder or as intent actions in onStartCommand. Song changes pass through openAt,
 * which sets position, loads the path, preloads the next path with prepareNext and announces the
 * change. The player's callbacks advance position with nextPosition, the same rule used for
 * preloading. Each change goes out as a broadcast limited to this package, and each player state
 * is posted on EventBus.
 */
package com.garnoto.freemusic.pservices;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.NotificationCompat;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.events.ServiceHolder;
import com.garnoto.freemusic.pservices.playback.Playback;
import com.garnoto.freemusic.services.player.PlayerState;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the queue through a MultiPlayer. It takes the commands that MusicController and the
 * media buttons send, broadcasts its changes for MusicServiceActivity and posts a ServiceHolder
 * with the player state on each change.
 */
public class MusicService extends Service implements Playback.PlaybackListener {

    /**
     * Every action and change string below is this prefix plus a suffix, so senders and receivers
     * must use the full constant.
     */
    public static final String PACKAGE_NAME = "com.garnoto.freemusic.mp3.garnoto";

    public static final String ACTION_TOGGLE_PAUSE = PACKAGE_NAME + ".togglepause";
    public static final String ACTION_PLAY = PACKAGE_NAME + ".play";
    public static final String ACTION_PAUSE = PACKAGE_NAME + ".pause";
    public static final String ACTION_STOP = PACKAGE_NAME + ".stop";
    public static final String ACTION_SKIP = PACKAGE_NAME + ".skip";
    public static final String ACTION_REWIND = PACKAGE_NAME + ".rewind";
    public static final String ACTION_QUIT = PACKAGE_NAME + ".quitservice";

    public static final String PLAY_STATE_CHANGED = PACKAGE_NAME + ".playstatechanged";
    public static final String META_CHANGED = PACKAGE_NAME + ".metachanged";
    public static final String QUEUE_CHANGED = PACKAGE_NAME + ".queuechanged";
    public static final String REPEAT_MODE_CHANGED = PACKAGE_NAME + ".repeatmodechanged";
    public static final String SHUFFLE_MODE_CHANGED = PACKAGE_NAME + ".shufflemodechanged";
    public static final String MEDIA_STORE_CHANGED = PACKAGE_NAME + ".mediastorechanged";

    public static final int SHUFFLE_MODE_NONE = 0;
    public static final int SHUFFLE_MODE_SHUFFLE = 1;

    public static final int REPEAT_MODE_NONE = 0;
    public static final int REPEAT_MODE_ALL = 1;
    public static final int REPEAT_MODE_THIS = 2;

    /** Going back within this many milliseconds of the start goes to the previous song. */
    private static final int REWIND_THRESHOLD = 3000;
    /**
     * Each startForeground call uses this one id, so a new notification replaces the shown one
     * instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "playback";

    private final IBinder binder = new LocalBinder();
    private Playback playback;
    /**
     * Insertions and removals change both lists together, so the original order is still there
     * when shuffle is turned off.
     */
    private List<Song> playingQueue = new ArrayList<>();
    private List<Song> originalPlayingQueue = new ArrayList<>();
    /**
     * Out of range, including -1, makes getCurrentSong return EMPTY_SONG.
     */
    private int position = -1;
    private int shuffleMode = SHUFFLE_MODE_NONE;
    private int repeatMode = REPEAT_MODE_NONE;

    /**
     * The no-argument Handler binds to the thread that builds the service, so onChange runs there.
     */
    private final ContentObserver mediaStoreObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            notifyChange(MEDIA_STORE_CHANGED);
        }
    };

    public class LocalBinder extends Binder {
        public MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        playback = new MultiPlayer(this);
        playback.setListener(this);
        // True also reports changes to URIs below the audio collection, such as a single track's
        // row.
        getContentResolver().registerContentObserver(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, mediaStoreObserver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is handled as no action: nothing runs and the service only drops its
        // foreground state if not playing.
        String action = intent == null ? null : intent.getAction();
        // MediaButtonIntentReceiver sends its commands with startForegroundService from O on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && action != null) {
            // This runs for any action before the action itself, even one that ends in a pause or
            // stop.
            startForeground(NOTIFICATION_ID, buildNotification());
        }
        if (ACTION_TOGGLE_PAUSE.equals(action)) {
            if (isPlaying()) {
                pausePlayback(true);
            } else {
                resumePlayback();
            }
        } else if (ACTION_PLAY.equals(action)) {
            resumePlayback();
        } else if (ACTION_PAUSE.equals(action)) {
            pausePlayback(true);
        } else if (ACTION_STOP.equals(action)) {
            stopPlayback(true);
        } else if (ACTION_SKIP.equals(action)) {
            playNext();
        } else if (ACTION_REWIND.equals(action)) {
            skipPrevious();
        } else if (ACTION_QUIT.equals(action)) {
            stopPlayback(true);
            stopSelf();
        }
        // After any action the service leaves the foreground unless playing; false keeps the
        // notification on screen.
        if (!isPlaying()) {
            stopForeground(false);
        }
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // The observer is removed and the player released before RELEASE is posted.
        getContentResolver().unregisterContentObserver(mediaStoreObserver);
        playback.release();
        stopForeground(true);
        postState(PlayerState.RELEASE);
        super.onDestroy();
    }

    /**
     * Returns the list itself; a change made through it sends no broadcast and skips the
     * original-order list.
     */
    public List<Song> getQueue() {
        return playingQueue;
    }

    public List<Song> getOriginalQueue() {
        return originalPlayingQueue;
    }

    public Song getCurrentSong() {
        // With a queue of three songs, position 3 or -1 gives EMPTY_SONG.
        return position >= 0 && position < playingQueue.size() ? playingQueue.get(position) : Song.EMPTY_SONG;
    }

    public int getCurrentIndex() {
        return position;
    }

    /**
     * Where the song at queue index i stands in the queue's original, unshuffled order.
     */
    public int getSongIndexAt(int i) {
        // indexOf compares paths through Song.equals, so when a path appears twice the first
        // original index is returned. With shuffle on and original order A,B,C, a queue C,A,B
        // gives index 0 mapped to 2.
        return i >= 0 && i < playingQueue.size() ? originalPlayingQueue.indexOf(playingQueue.get(i)) : -1;
    }

    /**
     * Replaces the queue, keeping the current index when the new queue still reaches it.
     */
    public void setQueue(List<Song> queue) {
        // Both lists are copies of the caller's list and get the same order even with shuffle on;
        // the current song is not reopened.
        playingQueue = new ArrayList<>(queue);
        originalPlayingQueue = new ArrayList<>(queue);
        // Example: position 5 with a new queue of three becomes 0, and an empty queue gives -1.
        if (position >= playingQueue.size()) {
            position = playingQueue.isEmpty() ? -1 : 0;
        }
        notifyChange(QUEUE_CHANGED);
        notifyChange(META_CHANGED);
    }

    /**
     * Plays the queue from startPosition, or only makes that song current when startPlaying is
     * false. With shuffle on, the queue is shuffled with that song first.
     */
    public void playQueue(List<Song> queue, int startPosition, boolean startPlaying) {
        originalPlayingQueue = new ArrayList<>(queue);
        playingQueue = new ArrayList<>(queue);
        // An empty queue stops playback and clears the current song instead of opening anything.
        if (queue.isEmpty()) {
            stopPlayback(true);
            position = -1;
            notifyChange(QUEUE_CHANGED);
            notifyChange(META_CHANGED);
            return;
        }
        if (shuffleMode == SHUFFLE_MODE_SHUFFLE) {
            // The chosen song is moved to the front, so playback starts at index 0. An
            // out-of-range startPosition keeps nothing in front, and whichever song lands first
            // plays.
            shuffleKeepingFirst(startPosition);
            startPosition = 0;
        }
        notifyChange(QUEUE_CHANGED);
        // Without shuffle, an out-of-range startPosition makes openAt return, so nothing plays and
        // META_CHANGED is not sent.
        openAt(startPosition, startPlaying);
    }

    public void playIndex(int index) {
        openAt(index, true);
    }

    /**
     * Removes the song at index. When it was the current song, the song that takes its place
     * becomes current, and plays if the removed one was playing.
     */
    public void removeAt(int index) {
        if (index < 0 || index >= playingQueue.size()) {
            return;
        }
        // The song taken out of the play order is removed from the original order by path, taking
        // its first match.
        originalPlayingQueue.remove(playingQueue.remove(index));
        // Removing a song before the current one shifts the current one down a place, so position
        // follows it.
        if (index < position) {
            position--;
        } else if (index == position) {
            if (playingQueue.isEmpty()) {
                stopPlayback(true);
                position = -1;
                notifyChange(META_CHANGED);
            } else {
                // The song after the removed one slides into its index; if the last song was
                // removed, the modulo wraps: size 3, position 2, remove 2 gives 2 % 2 = 0.
                // isPlaying is read before openAt, so the play state carries over.
                openAt(position % playingQueue.size(), isPlaying());
            }
        }
        notifyChange(QUEUE_CHANGED);
    }

    public void removeFromQueue(Song song) {
        // A song not in the queue gives -1, which removeAt ignores.
        removeAt(playingQueue.indexOf(song));
    }

    public void removeAllFromQueue(List<Song> songs) {
        for (Song song : songs) {
            removeFromQueue(song);
        }
    }

    public void insertAt(int index, Song song) {
        insertAllAt(index, Collections.singletonList(song));
    }

    public void insertAllAt(int index, List<Song> songs) {
        // Clamps the index into 0 to size: -2 becomes 0 and 10 on a queue of four becomes 4, an
        // append.
        index = Math.min(Math.max(index, 0), playingQueue.size());
        playingQueue.addAll(index, songs);
        // The same index, clamped to the original list's length, is used in the original order,
        // even when the two orders differ under shuffle.
        originalPlayingQueue.addAll(Math.min(index, originalPlayingQueue.size()), songs);
        // Inserting at or before the current song pushes it down, so position moves by the count:
        // position 2 with three songs inserted at 2 becomes 5.
        if (index <= position) {
            position += songs.size();
        }
        notifyChange(QUEUE_CHANGED);
    }

    public void addToQueue(Song song) {
        addAllToQueue(Collections.singletonList(song));
    }

    public void addAllToQueue(List<Song> songs) {
        // Both lists get the songs at their end, so position and the current song stay as they
        // are.
        playingQueue.addAll(songs);
        originalPlayingQueue.addAll(songs);
        notifyChange(QUEUE_CHANGED);
    }

    public boolean isPlaying() {
        return playback.isPlaying();
    }

    public void resumePlayback() {
        if (position < 0 || position >= playingQueue.size()) {
            return;
        }
        // A player with nothing loaded is loaded and started through openAt instead of resumed.
        if (!playback.isPrepared()) {
            openAt(position, true);
        } else if (playback.start()) {
            startForeground(NOTIFICATION_ID, buildNotification());
            notifyChange(PLAY_STATE_CHANGED);
            postState(PlayerState.STARTED);
        }
    }

    /**
     * Pauses; notify tells listeners that the play state changed.
     */
    public void pausePlayback(boolean notify) {
        // Nothing changes or is announced unless the player was playing and the pause succeeded.
        if (playback.isPlaying() && playback.pause()) {
            stopForeground(false);
            if (notify) {
                notifyChange(PLAY_STATE_CHANGED);
            }
            postState(PlayerState.PAUSED);
        }
    }

    /**
     * Stops and goes back to the start of the current song.
     */
    public void stopPlayback(boolean notify) {
        // Pauses and rewinds whether or not the player was playing, and removes the notification.
        playback.pause();
        playback.seekTo(0);
        stopForeground(true);
        if (notify) {
            notifyChange(PLAY_STATE_CHANGED);
        }
        postState(PlayerState.STOPPED);
    }

    /**
     * The user's next: from the last song it wraps to the first.
     */
    public void playNext() {
        if (!playingQueue.isEmpty()) {
            // Wraps from the last song to the first: position 3 of four gives 0, and position -1
            // gives 0.
            openAt((position + 1) % playingQueue.size(), true);
        }
    }

    /**
     * The user's previous: restarts the song when it has played a few seconds, else plays the
     * one before it, wrapping from the first to the last.
     */
    public void skipPrevious() {
        if (playingQueue.isEmpty()) {
            return;
        }
        // Example: at 5000 ms the song restarts; at 2000 ms the previous song opens, and from
        // index 0 of four, (0 - 1 + 4) % 4 = 3 gives the last song.
        if (playback.getPosition() > REWIND_THRESHOLD) {
            playback.seekTo(0);
            resumePlayback();
        } else {
            openAt((position - 1 + playingQueue.size()) % playingQueue.size(), true);
        }
    }

    public int getDuration() {
        return playback.getDuration();
    }

    public int getPlaybackPosition() {
        return playback.getPosition();
    }

    public int getAudioSessionId() {
        return playback.getAudioSessionId();
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        // The preloaded next song is chosen again so that it follows the new repeat mode.
        prepareNext();
        notifyChange(REPEAT_MODE_CHANGED);
    }

    public int getShuffleMode() {
        return shuffleMode;
    }

    /**
     * Shuffle on keeps the current song, moved to the front; off brings back the queue's original
     * order with the same song current.
     */
    public void setShuffleMode(int shuffleMode) {
        // Setting the same mode again changes nothing, so the queue is not reshuffled.
        if (this.shuffleMode == shuffleMode) {
            return;
        }
        this.shuffleMode = shuffleMode;
        if (shuffleMode == SHUFFLE_MODE_SHUFFLE) {
            // The current song goes to the front and the rest is shuffled; with no current song
            // the whole queue is shuffled and index 0 becomes current.
            shuffleKeepingFirst(position);
            position = playingQueue.isEmpty() ? -1 : 0;
        } else {
            Song current = getCurrentSong();
            playingQueue = new ArrayList<>(originalPlayingQueue);
            // The current song is looked up by path in the restored order, so it stays current.
            position = playingQueue.indexOf(current);
        }
        // The preloaded next song must follow the new order.
        prepareNext();
        notifyChange(SHUFFLE_MODE_CHANGED);
        notifyChange(QUEUE_CHANGED);
    }

    @Override
    public void onTrackWentToNext() {
        // The player has already moved to the preloaded song, so position moves by the same rule
        // prepareNext used, and the next song after it is preloaded.
        position = nextPosition();
        prepareNext();
        notifyChange(META_CHANGED);
        postState(PlayerState.STARTED);
    }

    @Override
    public void onTrackEnded() {
        // This is the path taken when no next song was preloaded, so the service opens the next
        // song itself.
        int next = nextPosition();
        if (next < 0) {
            // The end of the queue without repeat: stop at the start of the last song.
            playback.seekTo(0);
            stopForeground(false);
            notifyChange(PLAY_STATE_CHANGED);
            postState(PlayerState.COMPLETED);
        } else {
            openAt(next, true);
        }
    }

    /**
     * The song after the current one by the repeat mode, or -1 at the end of the queue.
     */
    private int nextPosition() {
        // Repeat-this returns the same index, so the song plays again.
        if (repeatMode == REPEAT_MODE_THIS) {
            return position;
        }
        if (position + 1 < playingQueue.size()) {
            return position + 1;
        }
        // At the last song, repeat-all wraps to 0; without it, -1 ends playback. With four songs,
        // position 3 gives 0 or -1.
        return repeatMode == REPEAT_MODE_ALL && !playingQueue.isEmpty() ? 0 : -1;
    }

    private void openAt(int index, boolean play) {
        // An out-of-range index is ignored with no broadcast and no state posted.
        if (index < 0 || index >= playingQueue.size()) {
            return;
        }
        position = index;
        postState(PlayerState.PREPARING);
        // position is already set, so if loading fails the failed song stays current, META_CHANGED
        // is still sent and the notification leaves the foreground.
        boolean prepared = playback.setDataSource(getCurrentSong().getData());
        if (prepared) {
            postState(PlayerState.PREPARED);
            prepareNext();
        }
        notifyChange(META_CHANGED);
        // start is only tried when the song loaded and play is true; otherwise the service leaves
        // the foreground.
        if (prepared && play && playback.start()) {
            startForeground(NOTIFICATION_ID, buildNotification());
            postState(PlayerState.STARTED);
        } else {
            stopForeground(false);
        }
        notifyChange(PLAY_STATE_CHANGED);
    }

    private void prepareNext() {
        int next = nextPosition();
        // Only a loaded player takes a next path; null clears any preloaded song when nextPosition
        // gives -1.
        if (playback.isPrepared()) {
            playback.setNextDataSource(next < 0 ? null : playingQueue.get(next).getData());
        }
    }

    private void shuffleKeepingFirst(int first) {
        // The song at first is taken out, the rest is shuffled and the song is put back at index
        // 0; an out-of-range first leaves the whole list shuffled.
        Song current = first >= 0 && first < playingQueue.size() ? playingQueue.remove(first) : null;
        Collections.shuffle(playingQueue);
        if (current != null) {
            playingQueue.add(0, current);
        }
    }

    private void notifyChange(String what) {
        // setPackage limits delivery to this app's own receivers.
        sendBroadcast(new Intent(what).setPackage(getPackageName()));
    }

    private void postState(PlayerState state) {
        // Each state change posts a new ServiceHolder.
        EventBus.getDefault().post(new ServiceHolder(state));
    }

    private android.app.Notification buildNotification() {
        // Creating a channel whose id already exists does not add a second channel, so this can
        // run on each build.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        Song song = getCurrentSong();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(getPackageName());
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent that reopens the app's
        // launcher activity.
        PendingIntent openApp = PendingIntent.getActivity(this, 0, launch,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // With no current song the title falls back to the app name, and the text is EMPTY_SONG's
        // artist name.
        return new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_music_default)
                .setContentTitle(song == Song.EMPTY_SONG ? getString(R.string.app_name) : song.getTitle())
                .setContentText(song.getArtistName())
                .setContentIntent(openApp)
                .build();
    }
}
