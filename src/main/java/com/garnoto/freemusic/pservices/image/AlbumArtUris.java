/*
 * Builds content URIs for the media provider: album art under a fixed albumart path and songs
 * under the external audio table, each by appending the numeric id as the last path segment.
 */
package com.garnoto.freemusic.pservices.image;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

public class AlbumArtUris {
    public static final String TAG = AlbumArtUris.class.getSimpleName();


    /**
     * Create artwork uri
     */
    public static Uri albumArtUri(int albumId) {
        Uri parse = Uri.parse("content://media/external/audio/albumart");
        return ContentUris.withAppendedId(parse, albumId);
    }


    public static Uri songUri(int songId) {
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
    }


}
