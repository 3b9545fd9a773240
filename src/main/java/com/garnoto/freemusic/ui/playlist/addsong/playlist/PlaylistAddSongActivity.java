/*
 * Loads the playlist from the id extra, then builds the candidate list by asking the database,
 * song by song, whether each one is already joined to it. The save action turns the adapter's
 * selection into join rows and writes them in one call. The helper and playlist fields set in
 * onCreate are read again when saving.
 */
package com.garnoto.freemusic.ui.playlist.addsong.playlist;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.ui.base.BaseActivity;
import com.garnoto.freemusic.ui.exclude.item.SongSelectAdapter;
import com.garnoto.freemusic.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks songs of the library to add to the playlist given as "PLAYLIST_ID": the reverse of
 * SongToPlaylistActivity. Songs already in the playlist are not offered.
 */
public class PlaylistAddSongActivity extends BaseActivity {
    private GreenDAOHelper dataHelper;
    private Playlist playlist;
    private SongSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist_add_song);
        dataHelper = DatabaseManager.getInstance().getHelper();
        // -1 is used when the extra is missing. The playlist must exist, because its name and id
        // are read right after.
        playlist = dataHelper.getPlaylist(getIntent().getLongExtra("PLAYLIST_ID", -1));

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(playlist.getPlaylistName());
        applyTheme(findViewById(R.id.container));

        List<Song> songs = new ArrayList<>();
        // One membership query for each library song, so opening this screen costs as many queries
        // as the library has songs.
        for (Song song : dataHelper.getSongList()) {
            if (!dataHelper.isExistSongInPlayList(song.getId(), playlist.getId())) {
                songs.add(song);
            }
        }
        adapter = new SongSelectAdapter(this, songs);
        RecyclerView list = findViewById(R.id.rv_playlist_add_song);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item other than save falls through to the default handling.
        if (item.getItemId() != R.id.action_save) {
            return super.onOptionsItemSelected(item);
        }
        // Songs already in the playlist were filtered out when the screen opened, so the selection
        // holds only songs that weren't joined then.
        List<Song> selected = adapter.getSelectedSongs();
        // An empty selection only shows a toast and keeps the screen open.
        if (selected.isEmpty()) {
            CommonUtils.showToastResId(this, R.string.msg_select_at_least_one_song);
            return true;
        }
        List<JoinSongWithPlayList> joins = new ArrayList<>();
        for (Song song : selected) {
            joins.add(new JoinSongWithPlayList(null, song.getId(), playlist.getId()));
        }
        // All joins are written in one call rather than one call per song.
        dataHelper.saveJoins(joins);
        CommonUtils.showToastResId(this, R.string.msg_add_song_to_playlist_ok);
        // The screen closes only after a successful save.
        finish();
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up works like back and returns to the previous screen.
        onBackPressed();
        return true;
    }
}
