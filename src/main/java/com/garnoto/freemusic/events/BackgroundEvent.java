/*
 * Event object that carries a single BackgroundEventType, fixed when the event is built.
 */
package com.garnoto.freemusic.events;

public class BackgroundEvent {
    private final BackgroundEventType type;

    public BackgroundEventType getType() {
        return type;
    }

    public BackgroundEvent(BackgroundEventType type) {
        this.type = type;
    }
}
