package com.garnoto.freemusic.ui.folder.tree;

import com.garnoto.freemusic.pservices.listener.PlaybackListener;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.ui.base.MusicServiceActivity;

/**
 * Refreshes its adapter on library-related playback callbacks, but only while the host is a
 * MusicServiceActivity.
 */
public class FolderTreeFragment extends BaseFragment implements PlaybackListener {

    protected FileMemoryAdapter adapter;

    @Override
    public void w() {
        // The listener is added only for a MusicServiceActivity host, and x() removes it under the
        // same check, so adding and removing stay paired.
        if ((l() instanceof MusicServiceActivity)) {
            ((MusicServiceActivity) l()).addListener(this);
            refreshAdapter();
        }
        super.w();
    }

    @Override
    public void x() {
        super.x();
        if ((l() instanceof MusicServiceActivity)) {
            ((MusicServiceActivity) l()).removeListener(this);
        }
    }

    @Override
    public void onSongsChanged() {
        refreshAdapter();
    }

    @Override
    public void onFoldersChanged() {
        refreshAdapter();
    }

    @Override
    public void onSongDeleted() {
        refreshAdapter();
    }

    @Override
    public void onSortChanged() {
        refreshAdapter();
    }

    @Override
    public void onRefresh2() {
        refreshAdapter();
    }

    /**
     * Storage mount and unmount cause no refresh. Every other callback here does.
     */
    @Override
    public void onStorageMounted() {

    }

    @Override
    public void onStorageUnmounted() {

    }

    @Override
    public void onScanFinished() {
        refreshAdapter();
    }

    private void refreshAdapter() {
        // A callback can arrive before adapter is set; the refresh is then skipped.
        if (adapter != null) {
            adapter.c();
        }
    }
}
