/*
 * Holds one album's name, artist, track count and cover Uri for display. Every field except the
 * track count is fixed at construction, and setNoOfTracks lets the count change after the object
 * is built.
 */
package com.garnoto.freemusic.data.models;

import android.net.Uri;

/**
 * An album grouped from the library's songs by SongGrouper.
 */
public class Album {
    private final int albumId;
    private final String albumName;
    private final String artistName;
    /**
     * Not final, unlike the other fields, so setNoOfTracks can update it.
     */
    private int noOfTracks;
    private final Uri albumArtUri;

    public Album(int albumId, String albumName, String artistName, int noOfTracks, Uri albumArtUri) {
        this.albumId = albumId;
        this.albumName = albumName;
        this.artistName = artistName;
        this.noOfTracks = noOfTracks;
        this.albumArtUri = albumArtUri;
    }

    public String getAlbumName() {
        return albumName;
    }

    /**
     * The second line of an album row: its artist.
     */
    public String getAlbumInfo() {
        return artistName;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public void setNoOfTracks(int noOfTracks) {
        this.noOfTracks = noOfTracks;
    }

    public Uri getAlbumArtUri() {
        return albumArtUri;
    }
}
