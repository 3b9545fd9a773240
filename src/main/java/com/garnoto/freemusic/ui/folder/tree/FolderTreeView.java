package com.garnoto.freemusic.ui.folder.tree;

import com.garnoto.freemusic.data.models.FileInfo;
import com.garnoto.freemusic.ui.base.BaseView;

import java.util.List;

public interface FolderTreeView extends BaseView {

    /**
     * path names the folder the files came from, so the view can tell which folder a result
     * belongs to.
     */
    void onFilesLoaded(String path, List<FileInfo> files);

}
