/*
 * Holds one library song as a greenDAO entity whose columns are the fields below. The media-store
 * constructor fills the metadata and derives nameFile from the path. The full constructor takes
 * every column as given, including the id, the two exclude flags and folderId. equals and hashCode
 * both rest only on data, so lists, sets and maps treat songs with the same path as one song.
 */
package com.garnoto.freemusic.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A song of the library, one row of SONG. Two songs are equal when they hold the same file path,
 * so queue and list lookups match a song however it was loaded.
 */
@Entity
public class Song {

    /**
     * Placeholder for "no song", e.g. the current song while no service is bound.
     */
    public static final Song EMPTY_SONG = new Song(-1, "", -1, -1, -1, "", -1, -1, "", -1, "");

    /**
     * Null until the row is stored; with autoincrement the database assigns the value on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    public int cursorId;
    public String title;
    public String artistName;
    public String albumName;
    public long duration;
    private int trackNumber;
    private int year;
    private long dateModified;
    public int albumId;
    private int artistId;
    /**
     * The file path is the song's identity: the database rejects a second row with the same path,
     * and equals and hashCode compare only this field.
     */
    @NotNull
    @Unique
    public String data;
    private String nameFile;
    private boolean excludeOnlySongList;
    private boolean exclude;
    private long folderId;

    /**
     * A song read from the media store; the file name is taken from the path.
     */
    public Song(int cursorId, String title, int trackNumber, int year, long duration, String data,
                long dateModified, int albumId, String albumName, int artistId, String artistName) {
        this.cursorId = cursorId;
        this.title = title;
        this.trackNumber = trackNumber;
        this.year = year;
        this.duration = duration;
        this.data = data;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistId = artistId;
        this.artistName = artistName;
        // Keeps the text after the last '/': "/music/a.mp3" gives "a.mp3". A path with no '/'
        // gives lastIndexOf -1, so the whole path is kept. A null path throws here.
        this.nameFile = data.substring(data.lastIndexOf('/') + 1);
    }

    /**
     * Every value is stored as passed, so nameFile is not derived from data here and can differ
     * from the path's last segment.
     */
    public Song(Long id, int cursorId, String title, String artistName, String albumName, long duration,
                int trackNumber, int year, long dateModified, int albumId, int artistId, @NotNull String data,
                String nameFile, boolean excludeOnlySongList, boolean exclude, long folderId) {
        this.id = id;
        this.cursorId = cursorId;
        this.title = title;
        this.artistName = artistName;
        this.albumName = albumName;
        this.duration = duration;
        this.trackNumber = trackNumber;
        this.year = year;
        this.dateModified = dateModified;
        this.albumId = albumId;
        this.artistId = artistId;
        this.data = data;
        this.nameFile = nameFile;
        this.excludeOnlySongList = excludeOnlySongList;
        this.exclude = exclude;
        this.folderId = folderId;
    }

    /**
     * Leaves every field at its default, so data is null until setData is called.
     */
    public Song() {
    }

    @Override
    public boolean equals(Object o) {
        // Only the path is compared, so two songs with different ids or titles but the same path
        // are equal. The result is false whenever this song's data is null.
        return o instanceof Song && data != null && data.equals(((Song) o).data);
    }

    @Override
    public int hashCode() {
        // Matches equals: equal paths give equal hashes, and a null path hashes to 0.
        return data == null ? 0 : data.hashCode();
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCursorId() {
        return this.cursorId;
    }

    public void setCursorId(int cursorId) {
        this.cursorId = cursorId;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getAlbumName() {
        return this.albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getTrackNumber() {
        return this.trackNumber;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public long getDateModified() {
        return this.dateModified;
    }

    public void setDateModified(long dateModified) {
        this.dateModified = dateModified;
    }

    public int getAlbumId() {
        return this.albumId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getArtistId() {
        return this.artistId;
    }

    public void setArtistId(int artistId) {
        this.artistId = artistId;
    }

    public String getData() {
        return this.data;
    }

    /**
     * Changing the path changes equals and hashCode, so a song already held in a hash-based set or
     * map is no longer found under its new hash.
     */
    public void setData(String data) {
        this.data = data;
    }

    public String getNameFile() {
        return this.nameFile;
    }

    public void setNameFile(String nameFile) {
        this.nameFile = nameFile;
    }

    public boolean getExcludeOnlySongList() {
        return this.excludeOnlySongList;
    }

    public void setExcludeOnlySongList(boolean excludeOnlySongList) {
        this.excludeOnlySongList = excludeOnlySongList;
    }

    public boolean getExclude() {
        return this.exclude;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public long getFolderId() {
        return this.folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }
}
