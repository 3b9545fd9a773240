/*
 * Base activity that stays bound to the music service for its whole lifetime and fans playback
 * events out to registered PlaybackListener objects. Binding starts in onCreate and is released in
 * onDestroy. Once the service connects, a broadcast receiver is registered for six playback
 * actions; it is unregistered again on disconnect or destroy. Each received action becomes the
 * matching callback on this activity, which calls that callback on every non-null listener in the
 * order they were added.
 */
package com.garnoto.freemusic.ui.base;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.pservices.listener.PlaybackListener;

public abstract class MusicServiceActivity extends BaseActivity implements PlaybackListener{

    public static final String TAG = MusicServiceActivity.class.getSimpleName();

    /**
     * Listeners are kept in the order added. Adding the same one twice makes it receive every
     * callback twice, and removeListener drops only the first occurrence.
     */
    private final ArrayList<PlaybackListener> listeners = new ArrayList<>();
    /**
     * Token returned by bindService and handed back to unbindService in onDestroy.
     */
    private MusicController.ServiceBinding serviceToken;
    private PlaybackStateReceiver playbackReceiver;
    /**
     * Tracks whether playbackReceiver is registered. The connection callbacks can run more than
     * once, and unregisterReceiver throws for a receiver that is not registered.
     */
    private boolean receiverRegistered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The connection callbacks are routed to this activity's own onConnected and
        // onDisconnected, so the receiver and the listeners follow the service state.
        this.serviceToken = MusicController.bindService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                onConnected();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                onDisconnected();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MusicController.unbindService(serviceToken);
        // The receiver is still registered here if the service never disconnected, so it is
        // removed as well.
        if (receiverRegistered) {
            unregisterReceiver(playbackReceiver);
            receiverRegistered = false;
        }
    }

    public void addListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(PlaybackListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onConnected() {
        // Registers the receiver only on the first connection or the first one after a disconnect,
        // while listeners are notified on every connection.
        if (!receiverRegistered) {
            playbackReceiver = new PlaybackStateReceiver(this);

            // These six actions must match the cases in PlaybackStateReceiver.onReceive. An action
            // listed in only one place is either never received or ignored.
            final IntentFilter filter = new IntentFilter();
            filter.addAction("com.garnoto.freemusic.mp3.garnoto.playstatechanged");
            filter.addAction("com.garnoto.freemusic.mp3.garnoto.shufflemodechanged");
            filter.addAction("com.garnoto.freemusic.mp3.garnoto.repeatmodechanged");
            filter.addAction("com.garnoto.freemusic.mp3.garnoto.metachanged");
            filter.addAction("com.garnoto.freemusic.mp3.garnoto.queuechanged");
            filter.addAction("com.garnoto.freemusic.mp3.garnoto.mediastorechanged");
            registerReceiver(playbackReceiver, filter);
            receiverRegistered = true;
        }

        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onConnected();
        }
    }

    @Override
    public void onDisconnected() {
        if (receiverRegistered) {
            unregisterReceiver(playbackReceiver);
            receiverRegistered = false;
        }

        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onDisconnected();
        }
    }

    @Override
    public void onMetaChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onMetaChanged();
        }
    }

    @Override
    public void onQueueChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onQueueChanged();
        }
    }

    @Override
    public void onPlayStateChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onPlayStateChanged();
        }
    }

    @Override
    public void onMediaStoreChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onMediaStoreChanged();
        }
    }

    @Override
    public void onRepeatModeChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onRepeatModeChanged();
        }
    }

    @Override
    public void onShuffleModeChanged() {
        for (PlaybackListener listener : listeners) {
            if (listener != null)
                listener.onShuffleModeChanged();
        }
    }

    /** Forwards playback broadcasts to the activity without keeping it alive. */
    private static final class PlaybackStateReceiver extends BroadcastReceiver {

        private final WeakReference<MusicServiceActivity> activityRef;

        public PlaybackStateReceiver(final MusicServiceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            final String action = intent.getAction();
            final MusicServiceActivity activity = activityRef.get();
            // If the activity has already been collected, the broadcast is dropped; actions
            // without a case are ignored.
            if (activity != null) {
                switch (action) {
                    case "com.garnoto.freemusic.mp3.garnoto.metachanged":
                        activity.onMetaChanged();
                        break;
                    case "com.garnoto.freemusic.mp3.garnoto.queuechanged":
                        activity.onQueueChanged();
                        break;
                    case "com.garnoto.freemusic.mp3.garnoto.playstatechanged":
                        activity.onPlayStateChanged();
                        break;
                    case "com.garnoto.freemusic.mp3.garnoto.repeatmodechanged":
                        activity.onRepeatModeChanged();
                        break;
                    case "com.garnoto.freemusic.mp3.garnoto.shufflemodechanged":
                        activity.onShuffleModeChanged();
                        break;
                    case "com.garnoto.freemusic.mp3.garnoto.mediastorechanged":
                        activity.onMediaStoreChanged();
                        break;
                }
            }
        }
    }
}
