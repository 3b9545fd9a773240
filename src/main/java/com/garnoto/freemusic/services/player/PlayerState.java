package com.garnoto.freemusic.services.player;

/**
 * An enumeration of MediaPlayer states.
 */
public enum PlayerState {
    /**
     * RELEASE is set after release(). A released MediaPlayer cannot be reused.
     */
    IDLE,
    RELEASE,
    ERROR,
    INITIALIZED,
    PREPARING,
    PREPARED,
    STARTED,
    PAUSED,
    STOPPED,
    COMPLETED
}
