/*
 * Callbacks the presenter makes: showPlaylist after each load, possibly with null, and
 * onPlaylistCopied once a copy finishes.
 */
package com.garnoto.freemusic.ui.playlist.details;

import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.ui.base.BaseView;
import com.garnoto.freemusic.ui.songs.SongItemListener;

public interface PlaylistDetailsView extends BaseView, SongItemListener {
    void showPlaylist(Playlist playlist);

    void onPlaylistCopied();
}
