/*
 * Two callbacks, a background resource id and the playlists for the add-to-playlist menu, both
 * sent by PlayerPresenter.loadData.
 */
package com.garnoto.freemusic.ui.player;

import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.ui.base.BaseView;

import java.util.List;

/**
 * What PlayerPresenter tells the player screen.
 */
public interface PlayerView extends BaseView {
    void loadBackground(int backgroundRes);

    void setPlaylists(List<Playlist> playlists);
}
