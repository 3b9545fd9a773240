package com.garnoto.freemusic.helper;

/**
 * Enum representing the actions that can be performed on a Song
 */
public enum SongAction2 {
    /**
     * SongPopupMenu2 passes these with either a Song or a Playlist.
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
