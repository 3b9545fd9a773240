/*
 * MediaPlayer subclass that mirrors the native player's lifecycle in a PlayerState field. Each
 * overridden control call runs the superclass step first, so the new state is recorded only if
 * that step returned without throwing. Listeners installed in the constructor move the state on
 * prepare, completion and error, and a player that finishes async preparation starts itself. Most
 * transitions then call notifyListeners, whose body only catches and prints exceptions.
 */
package com.garnoto.freemusic.services.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.PowerManager;

import com.garnoto.freemusic.services.MusicServiceLocal;

import java.io.IOException;

public class StatefulMediaPlayer extends MediaPlayer {

    private MusicServiceLocal service;
    private PlayerState state;
    public StatefulMediaPlayer(MusicServiceLocal service) {
        super();
        this.service = service;
        super.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
        super.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Async preparation ends here: state becomes PREPARED and playback starts at once, so a
        // prepareAsync call is enough to begin playing, after which start() records STARTED.
        super.setOnPreparedListener(mp -> {
            state = PlayerState.PREPARED;
            notifyListeners();
            start();
        });
        // A normal end of playback records COMPLETED; listeners are notified in both cases.
        super.setOnCompletionListener(mp -> {
            if (state != PlayerState.ERROR) {
                state = PlayerState.COMPLETED;
            }
            notifyListeners();
        });
        // Returning false makes MediaPlayer also invoke the completion listener, which then
        // keeps ERROR.
        super.setOnErrorListener((mp, what, extra) -> {
            state = PlayerState.ERROR;
            notifyListeners();
            return false;
        });
        // Set last, after all listeners are installed; a freshly constructed MediaPlayer is in its
        // idle state.
        state = PlayerState.IDLE;
    }

    @Override
    public void reset() {
        // Returns the tracked state to IDLE; unlike the other transitions, no notification is
        // sent.
        super.reset();
        state = PlayerState.IDLE;
    }

    @Override
    public void setDataSource(String path) throws IOException {
        super.setDataSource(path);
        state = PlayerState.INITIALIZED;
        notifyListeners();
    }

    @Override
    public void prepare() throws IOException {
        // This synchronous path itself records PREPARED but neither notifies nor starts playback.
        super.prepare();
        state = PlayerState.PREPARED;
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        state = PlayerState.PREPARING;
        notifyListeners();
    }

    @Override
    public void pause() {
        super.pause();
        state = PlayerState.PAUSED;
        notifyListeners();
    }

    @Override
    public void start() {
        super.start();
        state = PlayerState.STARTED;
        notifyListeners();
    }

    @Override
    public void stop() {
        super.stop();
        state = PlayerState.STOPPED;
        notifyListeners();
    }


    @Override
    public void release() {
        super.release();
        state = PlayerState.RELEASE;
        notifyListeners();
    }

    private void notifyListeners() {
        try {
            if (service == null || state != null) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
