/*
 * Event object that pairs a MediaEventType, fixed at construction, with detail fields that a
 * sender fills through setters before posting. For example, addToFavorites sets the playlist id on
 * a PLAYLIST_CHANGED event before posting it on EventBus. Fields left unset keep Java defaults:
 * null strings and zero numbers.
 */
package com.garnoto.freemusic.events;

public class MediaEvent {
    private final MediaEventType type;
    private String name;
    private String subtitle;
    private long id;
    private String path;
    private long timestamp;

    public MediaEvent(MediaEventType type) {
        this.type = type;
    }

    public MediaEventType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }




    public long getTimestamp() {
        return timestamp;
    }


    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
