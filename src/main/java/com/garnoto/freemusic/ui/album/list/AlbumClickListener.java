/*
 * Two callbacks that take an Album; the second also receives the tapped View and the item's list
 * position.
 */
package com.garnoto.freemusic.ui.album.list;

import android.view.View;

import com.garnoto.freemusic.data.models.Album;

public interface AlbumClickListener {
    void onMoreClick(Album album);

    void onItemClick(View view, Album album, int position);
}
