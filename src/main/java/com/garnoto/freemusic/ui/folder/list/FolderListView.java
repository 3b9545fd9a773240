/*
 * Contract the presenter drives: it receives folder lists and, as a FolderItemListener, handles
 * row and more-button taps.
 */
package com.garnoto.freemusic.ui.folder.list;

import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.ui.base.BaseView;

import java.util.List;

public interface FolderListView extends BaseView, FolderItemListener {
    void showFolders(List<Folder> folders);
}
