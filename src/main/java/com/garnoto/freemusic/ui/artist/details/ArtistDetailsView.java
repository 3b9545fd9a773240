/*
 * Contract for the artist song screen: showSongs, plus BaseView methods and song item callbacks
 * from SongItemListener.
 */
package com.garnoto.freemusic.ui.artist.details;

import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.base.BaseView;
import com.garnoto.freemusic.ui.songs.SongItemListener;

import java.util.List;

public interface ArtistDetailsView extends BaseView, SongItemListener {
    void showSongs(List<Song> songs);
}
