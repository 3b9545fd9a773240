/*
 * Reads and writes user settings through SharedPreference, each under a key made by appending a
 * name to one shared prefix. A sort is a pair of values: the enum, stored as its name() and read
 * back with valueOf, and an ascending flag that defaults to true. Tabs are kept as a comma-joined
 * list of indexes and the sleep deadline as a decimal string, and each getter converts the stored
 * text back to its type.
 */
package com.garnoto.freemusic.data.local.preferences;

import android.content.Context;
import android.text.TextUtils;

import com.garnoto.freemusic.data.models.sorts.AlbumSort;
import com.garnoto.freemusic.data.models.sorts.ArtistSort;
import com.garnoto.freemusic.data.models.sorts.PlaylistSort;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.utility.SharedPreference;

/**
 * The user's choices: sorts with their direction, visible tabs, the sleep timer, album grid and
 * first launch. Sorts are stored by their enum name; every getter has a default.
 */
public class AppPreferences {

    /**
     * Every key begins with this prefix, so changing it changes every stored key and earlier saved
     * values are no longer found.
     */
    private static final String PREFIX = "com.garnoto.freemusic.mp3.garnoto";
    private static final String SONG_SORT = PREFIX + "SONG_SORT";
    private static final String SONG_SORT_ASCENDING = PREFIX + "SONG_SORT_ASCENDING";
    private static final String ALBUM_SORT = PREFIX + "ALBUM_SORT";
    private static final String ALBUM_SORT_ASCENDING = PREFIX + "ALBUM_SORT_ASCENDING";
    private static final String ARTIST_SORT = PREFIX + "ARTIST_SORT";
    private static final String ARTIST_SORT_ASCENDING = PREFIX + "ARTIST_SORT_ASCENDING";
    private static final String PLAYLIST_SORT = PREFIX + "PLAYLIST_SORT";
    private static final String PLAYLIST_SORT_ASCENDING = PREFIX + "PLAYLIST_SORT_ASCENDING";
    private static final String TABS_SHOWN = PREFIX + "TABS_SHOWN";
    private static final String TIMER_SONG = PREFIX + "TIMER_SONG";
    private static final String FIRST_APP_OPENED = PREFIX + "FIRST_APP_OPENED";
    private static final String GRID_ALBUM = PREFIX + "GRID_ALBUM";

    /** Songs, albums, artists, playlists, folders, settings: indexes into R.array.titles. */
    private static final String ALL_TABS = "0,1,2,3,4,5";

    public static SongSort getSongSort(Context context) {
        // Returns NAME when nothing is stored; a stored string that matches no SongSort constant
        // makes valueOf throw IllegalArgumentException, so renaming a constant stops old saved
        // values from loading.
        return SongSort.valueOf(SharedPreference.getString(context, SONG_SORT, SongSort.NAME.name()));
    }

    public static void setSongSort(Context context, SongSort sort) {
        SharedPreference.setString(context, SONG_SORT, sort.name());
    }

    public static boolean isSongSortAscending(Context context) {
        // Ascending stays true until the user turns it off.
        return SharedPreference.getBoolean(context, SONG_SORT_ASCENDING, true);
    }

    public static void setSongSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, SONG_SORT_ASCENDING, ascending);
    }

    public static AlbumSort getAlbumSort(Context context) {
        // Same name()/valueOf round trip as the song sort, with NAME as the default.
        return AlbumSort.valueOf(SharedPreference.getString(context, ALBUM_SORT, AlbumSort.NAME.name()));
    }

    public static void setAlbumSort(Context context, AlbumSort sort) {
        SharedPreference.setString(context, ALBUM_SORT, sort.name());
    }

    public static boolean isAlbumSortAscending(Context context) {
        return SharedPreference.getBoolean(context, ALBUM_SORT_ASCENDING, true);
    }

    public static void setAlbumSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, ALBUM_SORT_ASCENDING, ascending);
    }

    public static ArtistSort getArtistSort(Context context) {
        // Same round trip again, for artists.
        return ArtistSort.valueOf(SharedPreference.getString(context, ARTIST_SORT, ArtistSort.NAME.name()));
    }

    public static void setArtistSort(Context context, ArtistSort sort) {
        SharedPreference.setString(context, ARTIST_SORT, sort.name());
    }

    public static boolean isArtistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, ARTIST_SORT_ASCENDING, true);
    }

    public static void setArtistSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, ARTIST_SORT_ASCENDING, ascending);
    }

    public static PlaylistSort getPlaylistSort(Context context) {
        // Same round trip for playlists; the direction is a separate key read by
        // isPlaylistSortAscending.
        return PlaylistSort.valueOf(SharedPreference.getString(context, PLAYLIST_SORT, PlaylistSort.NAME.name()));
    }

    public static void setPlaylistSort(Context context, PlaylistSort sort) {
        SharedPreference.setString(context, PLAYLIST_SORT, sort.name());
    }

    public static boolean isPlaylistSortAscending(Context context) {
        return SharedPreference.getBoolean(context, PLAYLIST_SORT_ASCENDING, true);
    }

    public static void setPlaylistSortAscending(Context context, boolean ascending) {
        SharedPreference.setBoolean(context, PLAYLIST_SORT_ASCENDING, ascending);
    }

    /** Folder details sort by the song sort, in its direction. */
    public static boolean isFolderSongSortAscending(Context context) {
        return isSongSortAscending(context);
    }

    public static Integer[] getTabsShown(Context context) {
        // For example, a stored "0,2,5" splits into three parts and becomes [0, 2, 5]; with
        // nothing stored, all six indexes come back in order.
        String[] parts = SharedPreference.getString(context, TABS_SHOWN, ALL_TABS).split(",");
        Integer[] tabs = new Integer[parts.length];
        for (int i = 0; i < parts.length; i++) {
            tabs[i] = Integer.valueOf(parts[i]);
        }
        return tabs;
    }

    public static void setTabsShown(Context context, Integer[] tabs) {
        // TextUtils.join writes each Integer with toString and keeps the array order, giving the
        // comma form that getTabsShown splits again.
        SharedPreference.setString(context, TABS_SHOWN, TextUtils.join(",", tabs));
    }

    /**
     * The sleep timer's deadline in elapsedRealtime milliseconds; 0 when none is set.
     */
    public static long getTimerSong(Context context) {
        // Kept as a string, not a long, so parseLong converts it back; with nothing stored the
        // default "0" yields 0.
        return Long.parseLong(SharedPreference.getString(context, TIMER_SONG, "0"));
    }

    public static void setTimerSong(Context context, long time) {
        // String.valueOf keeps the digits and sign, so 123456 is stored as "123456" and reads back
        // unchanged.
        SharedPreference.setString(context, TIMER_SONG, String.valueOf(time));
    }

    public static boolean isFirstAppOpened(Context context) {
        // True on a fresh install and stays true until false is written through setFirstAppOpened.
        return SharedPreference.getBoolean(context, FIRST_APP_OPENED, true);
    }

    public static void setFirstAppOpened(Context context, boolean firstAppOpened) {
        SharedPreference.setBoolean(context, FIRST_APP_OPENED, firstAppOpened);
    }

    public static boolean isGridAlbum(Context context) {
        // Albums show as a grid until the user picks the list.
        return SharedPreference.getBoolean(context, GRID_ALBUM, true);
    }

    public static void setGridAlbum(Context context, boolean gridAlbum) {
        SharedPreference.setBoolean(context, GRID_ALBUM, gridAlbum);
    }
}
