/*
 * Contract the presenter uses to push an album's song list to the screen, combined with the song
 * item callbacks.
 */
package com.garnoto.freemusic.ui.album.details;

import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.base.BaseView;
import com.garnoto.freemusic.ui.songs.SongItemListener;

import java.util.List;

public interface AlbumDetailsView extends BaseView, SongItemListener {
    void showSongs(List<Song> songs);
}
