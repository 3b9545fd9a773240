package com.garnoto.freemusic.pservices.listener;

/**
 * What a MusicServiceActivity relays from the music service to its screens and views.
 */
public interface PlaybackListener {

    void onConnected();

    void onDisconnected();

    void onQueueChanged();

    void onMetaChanged();

    void onPlayStateChanged();

    void onRepeatModeChanged();

    void onShuffleModeChanged();

    void onMediaStoreChanged();
}
