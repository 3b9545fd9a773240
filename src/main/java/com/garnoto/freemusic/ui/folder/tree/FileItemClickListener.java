/*
 * Declares the callback used to report taps and long presses on a file entry, with its list
 * position.
 */
package com.garnoto.freemusic.ui.folder.tree;

import android.view.View;

import com.garnoto.freemusic.data.models.FileInfo;

public interface FileItemClickListener {

     void onItemClick(View view, FileInfo fileInfo, int position);

     void onItemLongClick(View view, FileInfo fileInfo, int position);
}
