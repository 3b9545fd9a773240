/*
 * A pager with a fixed count of two that creates each page fragment on demand.
 * FragmentPagerAdapter keeps the fragments it has created, so getItem runs only the first time a
 * position is needed.
 */
package com.garnoto.freemusic.ui.player;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnoto.freemusic.ui.player.fragments.player.PlayingPlayerFragment;
import com.garnoto.freemusic.ui.player.fragments.playing.PlayingListFragment;

/**
 * The player screen's two pages: the playing queue, then the playing song.
 */
public class PlayerPagerAdapter extends FragmentPagerAdapter {

    public PlayerPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gets the player page, which with a count of two means
        // position 1.
        return position == 0 ? new PlayingListFragment() : PlayingPlayerFragment.newInstance();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
