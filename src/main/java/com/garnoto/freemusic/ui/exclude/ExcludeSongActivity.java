/*
 * Shows two song-list pages in a tabbed pager under a toolbar, with a save action that acts on the
 * visible page and, in lite mode, a bottom banner ad. onCreate binds the views, then sets up the
 * toolbar, the themed container, the pager and the tabs. The save item's icon follows the selected
 * page: the binding forwards page changes to onPageSelected, and onCreateOptionsMenu calls it once
 * the item exists. The banner is kept in AdHolder.bannerAd and reused while that field is not
 * null.
 */
package com.garnoto.freemusic.ui.exclude;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnPageChange;

import com.garnoto.freemusic.App;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.ui.base.BaseActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;

public class ExcludeSongActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbarExcludeSongs;
    @BindView(R.id.view_pager_exclude_songs)
    ViewPager viewPagerExcludeSongs;
    @BindView(R.id.tab_layout_exclude_songs)
    SmartTabLayout pagerTab;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.container)
    View container;

    /**
     * Holds this activity; the adapter uses it for page titles and the ad code uses it to build
     * the banner.
     */
    private Context context;
    private ExcludeSongPagerAdapter pagerAdapter;
    /**
     * Stays null until onCreateOptionsMenu runs, so onPageSelected checks it before setting an
     * icon.
     */
    private MenuItem saveMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exclude_songs);
        // Binding must follow setContentView so the ids resolve, and precede initLoadingDialog,
        // which uses every bound view.
        ButterKnife.bind(this);
        context = this;
        initLoadingDialog();
    }

    /**
     * Sets up the toolbar, the container theme, the pager and the tabs; it needs the views bound
     * in onCreate.
     */
    private void initLoadingDialog() {
        applyTheme(toolbarExcludeSongs);
        setSupportActionBar(toolbarExcludeSongs);
        // getSupportActionBar returns the toolbar only after the setSupportActionBar call above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.act_exclude_song_title));

        applyTheme(container);

//        init ui
        pagerAdapter = new ExcludeSongPagerAdapter(getSupportFragmentManager(), context);
        viewPagerExcludeSongs.setAdapter(pagerAdapter);
        // A limit of 2 with only two pages keeps both page fragments alive, so switching tabs does
        // not rebuild either.
        viewPagerExcludeSongs.setOffscreenPageLimit(2);
        // The tabs read their labels from the pager's adapter, so this runs after the adapter is
        // set.
        pagerTab.setViewPager(viewPagerExcludeSongs);
    }

    @OnPageChange(R.id.view_pager_exclude_songs)
    public void onPageSelected(int position) {
        // A page restored before the menu is built gets its icon in onCreateOptionsMenu.
        if (saveMenuItem == null) return;
        // Page 0 gets the exclude icon and page 1 the include icon; any other position leaves the
        // icon unchanged.
        switch (position) {
            case 0:
                saveMenuItem.setIcon(R.drawable.ic_nav_exclude);
                break;
            case 1:
                saveMenuItem.setIcon(R.drawable.ic_nav_include);
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_add_song_to_pl, menu);
        saveMenuItem = menu.findItem(R.id.action_save);
        // Sets the icon for the page already shown, e.g. a pager restored on page 1 gets the
        // include icon.
        onPageSelected(viewPagerExcludeSongs.getCurrentItem());
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case R.id.action_save:
                // This cast holds only while every page the adapter returns extends SongListPage.
                // The page is the one the pager shows, which after a restore is not getItem's.
                SongListPage currentPage = (SongListPage) pagerAdapter.instantiateItem(viewPagerExcludeSongs,
                        viewPagerExcludeSongs.getCurrentItem());
                // Passes false to the shown page and consumes the click by returning true.
                currentPage.setSongsSelected(false);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    protected void onDelayedStart() {
//        show banner ad
        if (App.isLite) {
            // Builds the banner only when none is held, so later calls reuse the existing one.
            if (AdHolder.bannerAd == null)
                AdHolder.bannerAd = AdsUtils.createBannerAd(context, getString(R.string.banner_id),
                        new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        // The ad is shown once loaded and hidden if loading fails; the null checks
                        // guard against the field being cleared first.
                        if (AdHolder.bannerAd != null) AdHolder.bannerAd.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        if (AdHolder.bannerAd != null) AdHolder.bannerAd.setVisibility(View.GONE);
                    }
                });

            // The held banner goes into the bottom layout; the listener above switches its
            // visibility.
            AdsUtils.showBannerAd(llBannerBottom, AdHolder.bannerAd);
        }
    }

}
