package com.garnoto.freemusic.ui.base.lifecycle;

/**
 * The six lifecycle steps the dispatcher can forward, listed in lifecycle order.
 */
public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
}
