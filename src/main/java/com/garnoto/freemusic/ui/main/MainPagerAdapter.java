/*
 * Supplies the main screen's pager with one tab per title chosen in preferences, in the order the
 * preferences list them. The constructor reads the full title array from resources, then
 * loadVisibleTitles filters it by the stored tab indices. getCount and getPageTitle read that
 * filtered list. getItem maps a position back to a fragment by comparing its title with the first
 * six entries of the full array, creating each fragment kind once and reusing it from a field
 * afterwards.
 */
package com.garnoto.freemusic.ui.main;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.ui.album.list.AlbumFragment;
import com.garnoto.freemusic.ui.artist.list.ArtistFragment;
import com.garnoto.freemusic.ui.folder.list.FolderFragment;
import com.garnoto.freemusic.ui.playlist.list.PlaylistFragment;
import com.garnoto.freemusic.ui.settings.SettingsFragment;
import com.garnoto.freemusic.ui.songs.SongsFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentStatePagerAdapter {
    private final String[] allTitles;
    private List<String> visibleTitles = new ArrayList<>();

    public MainPagerAdapter(android.support.v4.app.FragmentManager fm, Context context) {
        super(fm);
        // Full title list: index i here is the tab index stored in preferences, and getItem ties
        // indices 0 to 5 to specific fragments.
        allTitles = context.getResources().getStringArray(R.array.titles);
        loadVisibleTitles(context);
    }

    /**
     * Rebuilds the visible list in place but does not notify the pager, so a caller changing tabs
     * after construction has to do that. Indices at or beyond allTitles.length are skipped: with
     * six titles and stored indices {1, 0, 7}, the list becomes [allTitles[1], allTitles[0]] and
     * getCount returns 2.
     */
    public void loadVisibleTitles(Context context) {
        visibleTitles.clear();
        Integer[] tabsShown = AppPreferences.getTabsShown(context);
        for (int index : tabsShown) {
            if (allTitles.length > index) {
                visibleTitles.add(allTitles[index]);
            }
        }
    }

    private SongsFragment songsFragment;
    private AlbumFragment albumFragment;
    private ArtistFragment artistFragment;
    private PlaylistFragment playlistFragment;
    private FolderFragment folderFragment;
    private SettingsFragment settingsFragment;

    @Override
    public Fragment getItem(int position) {
        BaseFragment fragment = null;
        // The fragment is chosen by title text, so equal strings in the title array would all
        // resolve to the first matching branch.
        if (visibleTitles.get(position).equals(allTitles[0])) {
            // Lazily created and cached, so every later call for this title returns the same
            // instance.
            if (songsFragment == null) {
                songsFragment = SongsFragment.newInstance();
            }
            fragment = songsFragment;
        } else if (visibleTitles.get(position).equals(allTitles[1])) {
            if (albumFragment == null) {
                albumFragment = AlbumFragment.newInstance();
            }
            fragment = albumFragment;
        } else if (visibleTitles.get(position).equals(allTitles[2])) {
            if (artistFragment == null) {
                artistFragment = ArtistFragment.newInstance();
            }
            fragment = artistFragment;
        } else if (visibleTitles.get(position).equals(allTitles[3])) {
            if (playlistFragment == null) {
                playlistFragment = PlaylistFragment.newInstance();
            }
            fragment = playlistFragment;
        } else if (visibleTitles.get(position).equals(allTitles[4])) {
            if (folderFragment == null) {
                folderFragment = FolderFragment.newInstance();
            }
            fragment = folderFragment;
        } else if (visibleTitles.get(position).equals(allTitles[5])) {
            if (settingsFragment == null) {
                settingsFragment = SettingsFragment.newInstance();
            }
            fragment = settingsFragment;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return visibleTitles.get(position);
    }

    @Override
    public int getCount() {
        return visibleTitles.size();
    }
}
