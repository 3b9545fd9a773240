package com.garnoto.freemusic.helper;

/**
 * Enum representing the actions that can be performed on a library item
 */
public enum LibraryAction {
    /**
     * LibraryPopupMenu passes these with an Album, Artist, Playlist or Folder.
     */
    PLAY,
    PLAY_NEXT,
    ADD_TO_QUEUE,
    ADD_TO_PLAY_LIST,
    ADD_TO_FAVORITES,
    RENAME,
    EXCLUDE,
    SHARE,
    DELETE
}
