package com.garnoto.freemusic.ui.songs;

import android.view.View;

import com.garnoto.freemusic.data.models.Song;

/**
 * Taps on a song row and on its more button.
 */
public interface SongItemListener {
    void onSongClick(Song song, int position);

    void showItemMenu(View view, Song song, int position);
}
