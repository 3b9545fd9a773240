/*
 * Builds the list when its view is created and fills it from the database in the saved song order.
 * A song list change, sort change, deletion or edit reloads it. It registers with EventBus in
 * onCreateView and unregisters in onDestroyView, so events arrive only while the view and adapter
 * exist.
 */
package com.garnoto.freemusic.ui.songs;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.helper.SongPopupMenu;
import com.garnoto.freemusic.helper.SortPopupMenu;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.ui.base.SongListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The first tab: every song of the library in the saved song sort. A tap plays the list from that
 * song; the more button opens the song menu.
 */
public class SongsFragment extends SongListFragment implements SongItemListener {
    /** Shared with the adapter, the play queue and the song menu; refilled in place. */
    private final ArrayList<Song> songs = new ArrayList<>();
    /**
     * Created on the first more tap and reused after that.
     */
    private SongPopupMenu songMenu;

    public static SongsFragment newInstance() {
        SongsFragment fragment = new SongsFragment();
        // An empty argument bundle, so getArguments is not null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_songs, container, false);
        RecyclerView rvSongs = view.findViewById(R.id.rv_songs);
        // Created before loadSongs, which calls notifyDataSetChanged on it.
        songAdapter = new SongAdapter(getContext(), songs, this);
        rvSongs.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSongs.setAdapter(songAdapter);
        SortPopupMenu sortMenu = new SortPopupMenu(getContext());
        view.findViewById(R.id.btn_sort_list).setOnClickListener(v -> sortMenu.showMenu(v, "SONG"));
        // The first load happens before registering, so no event can reload the list before the
        // adapter and list are set up.
        loadSongs();
        // Registered once per created view, which matches the unregister in onDestroyView; when
        // the view is recreated, the fragment registers again.
        EventBus.getDefault().register(this);
        return view;
    }

    private void loadSongs() {
        // The database read runs on the main thread, both here and in every reload triggered by an
        // event.
        songs.clear();
        songs.addAll(DatabaseManager.getInstance().getHelper().getSongList(
                AppPreferences.getSongSort(getContext()), AppPreferences.isSongSortAscending(getContext())));
        // A full notify, because under a new sort any row may have moved.
        songAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MediaEvent event) {
        // Edits and deletions change row content, while list and sort changes change the order;
        // each one triggers a full reload.
        if (event.getType() == MediaEventType.SONG_LIST_CHANGED
                || event.getType() == MediaEventType.SONG_SORT
                || event.getType() == MediaEventType.SONG_DELETED
                || event.getType() == MediaEventType.SONG_CHANGED) {
            loadSongs();
        }
    }

    @Override
    public void onSongClick(Song song, int position) {
        // Passes the whole visible list in its current order with the tapped index, so playback
        // starts at that row and follows the chosen sort.
        MusicController.playQueue(songs, position, true);
    }

    @Override
    public void showItemMenu(View view, Song song, int position) {
        if (songMenu == null) {
            songMenu = new SongPopupMenu(getContext());
        }
        songMenu.showMenu(view, song, position, songs);
    }

    @Override
    public void onDestroyView() {
        // Unregisters before super, so no event reloads into a view that is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
