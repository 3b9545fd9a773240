/*
 * Supplies the pager's two fragments: the excluded-songs fragment at position 0 and the all-songs
 * fragment at position 1, with titles from string resources in the same order. Each fragment is
 * created on the first getItem for its position and cached in a field, so later calls return the
 * same instance. The count is fixed at 2 to match the titles.
 */
package com.garnoto.freemusic.ui.exclude;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.ui.exclude.item.exclude.ExcludeSongsFragment;
import com.garnoto.freemusic.ui.exclude.item.include.IncludeSongsFragment;

public class ExcludeSongPagerAdapter extends FragmentStatePagerAdapter {

    private ExcludeSongsFragment excludeFragment;
    private IncludeSongsFragment includeFragment;
    private Context context;
    /**
     * Indexed by page position; getPageTitle throws for any position other than 0 or 1.
     */
    private String[] titles;

    public ExcludeSongPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;

        initTitles();
    }

    private void initTitles() {
        titles = new String[]{context.getString(R.string.lbl_excluded),
                context.getString(R.string.lbl_all_songs)};

    }

    @Override
    public Fragment getItem(int position) {
        // Stays null for positions other than 0 and 1.
        Fragment frag = null;
        switch (position) {
            case 0:
                if (excludeFragment == null) {
                    excludeFragment = ExcludeSongsFragment.newInstance();
                }
                frag = excludeFragment;
                break;
//            include song
            case 1:
                if (includeFragment == null) {
                    includeFragment = IncludeSongsFragment.newInstance();
                }
                frag = includeFragment;
                break;
        }
        return frag;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
