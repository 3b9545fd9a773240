/*
 * Methods the presenter calls to show the excluded songs and to clear the selection.
 */
package com.garnoto.freemusic.ui.exclude.item.exclude;

import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.base.BaseView;

import java.util.List;

public interface ExcludeSongsView extends BaseView {
    void showSongs(List<Song> songs);

    void clearSelection();
}
