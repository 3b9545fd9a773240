/*
 * Base for song list fragments that keeps a SongAdapter in step with playback. While the fragment
 * is resumed, it is registered as a PlaybackListener on a hosting MusicServiceActivity.
 * Connection, queue, metadata, play state and media store changes then redraw the whole adapter,
 * while repeat and shuffle changes are ignored.
 */
package com.garnoto.freemusic.ui.base;

import com.garnoto.freemusic.pservices.listener.PlaybackListener;
import com.garnoto.freemusic.ui.songs.SongAdapter;

public class SongListFragment extends BaseFragment implements PlaybackListener {

    /**
     * Set by subclasses; while it is null every refresh is skipped.
     */
    protected SongAdapter songAdapter;

    public SongListFragment() {
    }


    @Override
    public void onResume() {
        // Registers and refreshes before the superclass step, so the list is redrawn with the
        // latest state each time the fragment returns; other hosts get neither.
        if (getActivity() instanceof MusicServiceActivity) {
            ((MusicServiceActivity) getActivity()).addListener((PlaybackListener) this);
            refreshAdapter();

        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters on pause, pairing with the registration in onResume, so callbacks stop while
        // the fragment is not resumed.
        if (getActivity() instanceof MusicServiceActivity) {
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

    private void refreshAdapter() {
        if (songAdapter != null)
            songAdapter.notifyDataSetChanged();
    }




}
