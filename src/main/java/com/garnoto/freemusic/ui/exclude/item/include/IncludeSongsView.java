/*
 * Callbacks the presenter uses to deliver the song list and report that an exclude update
 * finished.
 */
package com.garnoto.freemusic.ui.exclude.item.include;

import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.base.BaseView;

import java.util.List;

public interface IncludeSongsView extends BaseView {

    void showSongs(List<Song> songs);

    void onSongsExcluded();

}
