/*
 * Holds a song's cursor id, title, artist, album, duration, path and file name as given to the
 * constructor; it has no accessors, and its other fields keep their defaults.
 */
package com.garnoto.freemusic.data.models;

import android.graphics.Bitmap;

@Deprecated
public class SongBackup {

    /**
     * Placeholder instance with cursor id and duration -1 and an empty string for each of the five
     * text arguments.
     */
    public static final SongBackup EMPTY_SONG = new SongBackup(-1, "", "", "", -1, "", "");

    private Long id;
    private int cursorId;
    private String title;
    private String artistName;
    private String albumName;
    private int duration;
    private String path;
    private String nameFile;

    private long folderId;

    private boolean excludeOnlySongList = false;

    private boolean exclude = false;
    private long albumId;
    private long artistId;

    private boolean playing;

    private long cursorAlbumId;

    private Bitmap trackArtBitmap;

    public SongBackup(int cursorId, String title, String artist, String album, int duration, String path, String nameFile) {
        this.cursorId = cursorId;
        this.title = title;
        this.artistName = artist;
        this.albumName = album;
        this.duration = duration;
        this.path = path;
        this.nameFile = nameFile;
    }

}
