/*
 * Kinds of BackgroundEvent; BACKGROUND_CHANGED is the only constant.
 */
package com.garnoto.freemusic.events;

public enum  BackgroundEventType {
    BACKGROUND_CHANGED;
}
