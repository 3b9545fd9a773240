package com.garnoto.freemusic.ui.artist.list;

import android.view.View;

import com.garnoto.freemusic.data.models.Artist;

/**
 * Taps on an artist row and on its more button.
 */
public interface ArtistActionListener {
    void onArtistClick(Artist artist);

    void onArtistMoreClick(View view, Artist artist, int position);
}
