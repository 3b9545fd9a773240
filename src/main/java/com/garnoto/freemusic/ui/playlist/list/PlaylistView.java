/*
 * The screen contract: the row callbacks plus showPlaylists, which delivers the list to display.
 */
package com.garnoto.freemusic.ui.playlist.list;

import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.ui.base.BaseView;

import java.util.List;

public interface PlaylistView extends BaseView, PlaylistListener {
    void showPlaylists(List<Playlist> playlists);
}
