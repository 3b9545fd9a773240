/*
 * Copies MusicController's queue into a local list that the adapter and the song menu share. The
 * copy is refilled on resume, on connect and on every queue change. A tap passes the row index
 * straight to the controller, which relies on this copy having the same order as the controller's
 * queue.
 */
package com.garnoto.freemusic.ui.player.fragments.playing;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.helper.SongPopupMenu;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.base.SongListFragment;
import com.garnoto.freemusic.ui.songs.SongAdapter;
import com.garnoto.freemusic.ui.songs.SongItemListener;

import java.util.ArrayList;

/**
 * The player's first page: the playing queue. A tap plays that song of the queue.
 */
public class PlayingListFragment extends SongListFragment implements SongItemListener {
    /**
     * Refilled in place and never replaced, because the adapter holds this same list object.
     */
    private final ArrayList<Song> queue = new ArrayList<>();
    private SongPopupMenu songMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        songAdapter = new SongAdapter(getContext(), queue, this);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(songAdapter);
        return list;
    }

    @Override
    public void onResume() {
        // The queue is refilled before super is called, so whatever the base class does on resume
        // sees the current queue.
        reloadQueue();
        super.onResume();
    }

    @Override
    public void onConnected() {
        reloadQueue();
        super.onConnected();
    }

    @Override
    public void onQueueChanged() {
        reloadQueue();
        super.onQueueChanged();
    }

    /**
     * Clears the list and copies the queue into it; the adapter sees the change only once it is
     * notified.
     */
    private void reloadQueue() {
        queue.clear();
        queue.addAll(MusicController.getQueue());
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Plays by index rather than by song, so a song that appears twice in the queue plays from
        // the exact row that was tapped.
        MusicController.playIndex(position);
    }

    @Override
    public void showItemMenu(View view, Song song, int position) {
        // Created on the first menu tap and reused after that.
        if (songMenu == null) {
            songMenu = new SongPopupMenu(getContext());
        }
        songMenu.showMenu(view, song, position, queue);
    }
}
