/*
 * Album list screen contract: show a list of albums, switch between grid and list layouts, and
 * receive album clicks through AlbumClickListener.
 */
package com.garnoto.freemusic.ui.album.list;

import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.ui.base.BaseView;

import java.util.List;

public interface AlbumView extends BaseView, AlbumClickListener {

    void showAlbums(List<Album> mAlbumList);

    void setGridMode(boolean gridMode);
}
