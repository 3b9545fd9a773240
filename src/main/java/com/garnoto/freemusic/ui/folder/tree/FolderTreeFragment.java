/*
 * Keeps a folder-tree list adapter redrawn as playback changes. While resumed, the fragment is
 * registered as a PlaybackListener on its host MusicServiceActivity, and the connection, queue,
 * metadata, play-state and media-store callbacks each call refreshAdapter. onPause unregisters it.
 * A host that is not a MusicServiceActivity gets neither the registration nor the resume refresh.
 */
package com.garnoto.freemusic.ui.folder.tree;

import com.garnoto.freemusic.pservices.listener.PlaybackListener;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.ui.base.MusicServiceActivity;

public class FolderTreeFragment extends BaseFragment implements PlaybackListener {

    /**
     * Not assigned in this class; while it is null, refreshAdapter does nothing.
     */
    protected FileMemoryAdapter adapter;

    @Override
    public void onResume() {
        if ((getActivity() instanceof MusicServiceActivity)) {
            ((MusicServiceActivity) getActivity()).addListener(this);
            // Events sent while paused were missed because onPause removed the listener, so the
            // list is redrawn once on return.
            refreshAdapter();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the same instanceof check as onResume, so registration and removal stay paired and
        // a paused fragment gets no callbacks.
        if ((getActivity() instanceof MusicServiceActivity)) {
            ((MusicServiceActivity) getActivity()).removeListener(this);
        }
    }

    @Override
    public void onConnected() {
        refreshAdapter();
    }

    @Override
    public void onDisconnected() {
        refreshAdapter();
    }

    @Override
    public void onQueueChanged() {
        refreshAdapter();
    }

    @Override
    public void onMetaChanged() {
        refreshAdapter();
    }

    @Override
    public void onPlayStateChanged() {
        refreshAdapter();
    }

    /**
     * Repeat and shuffle changes cause no refresh. Every other callback here does.
     */
    @Override
    public void onRepeatModeChanged() {

    }

    @Override
    public void onShuffleModeChanged() {

    }

    @Override
    public void onMediaStoreChanged() {
        refreshAdapter();
    }

    /**
     * Every refresh redraws the whole list rather than single rows.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
