/*
 * Kinds of MediaEvent: list changes, deletions, item changes and sort changes for each library
 * kind, plus UI signals for grid views, the main tab, permission requests and theme.
 */
package com.garnoto.freemusic.events;

public enum MediaEventType {
    PLAYLIST_LIST_CHANGED,
    SONG_LIST_CHANGED,
    ALBUM_LIST_CHANGED,
    ARTIST_LIST_CHANGED,
    FOLDER_LIST_CHANGED,
    SONG_DELETED,
    ALBUM_DELETED,
    ARTIST_DELETED,
    FOLDER_DELETED,
    PLAYLIST_CHANGED,
    ARTIST_CHANGED,
    ALBUM_CHANGED,
    SONG_CHANGED,
    FOLDER_CHANGED,
    PLAYLIST_SORT,
    ARTIST_SORT,
    ALBUM_SORT,
    SONG_SORT,
    FOLDER_SORT,
    GRID_VIEWS,
    MAIN_TAB_CHANGE,
    REQUEST_PERMISSION,
    // change theme
    CHANGE_THEME;
}
