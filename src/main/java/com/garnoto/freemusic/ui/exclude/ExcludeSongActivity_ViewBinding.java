/*
 * Binds the activity's fields to views found under a root view and forwards the pager's page
 * selection to the activity's onPageSelected. Each view is looked up by id with a required lookup.
 * The pager and its listener are kept so that unbind can remove exactly that listener after
 * nulling the activity's fields. A second unbind throws IllegalStateException.
 */
package com.garnoto.freemusic.ui.exclude;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ExcludeSongActivity_ViewBinding implements Unbinder {
  private ExcludeSongActivity target;

  /**
   * Kept apart from the activity's field, which unbind nulls before it removes the listener.
   */
  private View viewPagerView;

  private ViewPager.OnPageChangeListener pageChangeListener;

  public ExcludeSongActivity_ViewBinding(final ExcludeSongActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarExcludeSongs = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarExcludeSongs'", Toolbar.class);
    // One lookup serves both the field and the listener, and the description names both for the
    // error message.
    view = Utils.findRequiredView(source, R.id.view_pager_exclude_songs, "field 'viewPagerExcludeSongs' and method 'onPageSelected'");
    target.viewPagerExcludeSongs = Utils.castView(view, R.id.view_pager_exclude_songs, "field 'viewPagerExcludeSongs'", ViewPager.class);
    viewPagerView = view;
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }

      // Scroll callbacks are left empty; only page selection reaches the activity.
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    target.pagerTab = Utils.findRequiredViewAsType(source, R.id.tab_layout_exclude_songs, "field 'pagerTab'", SmartTabLayout.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    ExcludeSongActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarExcludeSongs = null;
    target.viewPagerExcludeSongs = null;
    target.pagerTab = null;
    target.llBannerBottom = null;
    target.container = null;

    ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
    pageChangeListener = null;
    viewPagerView = null;
  }
}
