/*
 * Folder detail callbacks plus SongItemListener's click and menu callbacks, which the fragment
 * implements.
 */
package com.garnoto.freemusic.ui.folder.details;

import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.ui.base.BaseView;
import com.garnoto.freemusic.ui.songs.SongItemListener;

public interface FolderDetailsView extends BaseView, SongItemListener {

    void showFolder(Folder folder);

}
