/*
 * Calls the presenter makes on the add-to-playlist screen: show the playlists, set the title, and
 * finish after saving.
 */
package com.garnoto.freemusic.ui.playlist.addsong.song;

import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.ui.base.BaseView;

import java.util.List;

public interface SongToPlaylistView extends BaseView {

    void showPlaylists(List<Playlist> list);

    void setTitle(String title);

    void applyTransition();
}
