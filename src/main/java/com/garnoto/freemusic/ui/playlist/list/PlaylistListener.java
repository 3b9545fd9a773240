/*
 * Callbacks for a tap on a playlist row and on its more button.
 */
package com.garnoto.freemusic.ui.playlist.list;

import android.view.View;

import com.garnoto.freemusic.data.models.Playlist;

public interface PlaylistListener {
    void onPlaylistClick(Playlist playlist);
    void onPlaylistMoreClick(View v, Playlist playlist, int position);
}
