/*
 * Holds an artist's name and cover Uri, both fixed at construction, together with track and album
 * counts that the setters can change after the object is built.
 */
package com.garnoto.freemusic.data.models;

import android.net.Uri;

/**
 * An artist grouped from the library's songs by SongGrouper.
 */
public class Artist {
    private final String artistName;
    private int noOfTracks;
    private int noOfAlbums;
    private final Uri albumArtUri;

    public Artist(String artistName, int noOfTracks, int noOfAlbums, Uri albumArtUri) {
        this.artistName = artistName;
        this.noOfTracks = noOfTracks;
        this.noOfAlbums = noOfAlbums;
        this.albumArtUri = albumArtUri;
    }

    public String getArtistName() {
        return artistName;
    }

    public int getNoOfTracks() {
        return noOfTracks;
    }

    public void setNoOfTracks(int noOfTracks) {
        this.noOfTracks = noOfTracks;
    }

    public int getNoOfAlbums() {
        return noOfAlbums;
    }

    public void setNoOfAlbums(int noOfAlbums) {
        this.noOfAlbums = noOfAlbums;
    }

    public Uri getAlbumArtUri() {
        return albumArtUri;
    }
}
