/*
 * Callbacks from a folder row: a tap on the row, and a tap on its more button with the row's
 * position.
 */
package com.garnoto.freemusic.ui.folder.list;

import android.view.View;

import com.garnoto.freemusic.data.models.Folder;

public interface FolderItemListener {
    void onFolderClick(Folder folder);
    void onMoreClick(View v, Folder folder, int position);
}
