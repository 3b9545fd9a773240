/*
 * Connects the fragment's view fields and click handlers to the views of its inflated layout, and
 * undoes that in unbind. The constructor looks up each required id in the source view and assigns
 * it to the fragment field of the matching type. For the five clickable ids it also keeps the
 * view, so unbind can clear its listener. Clicks pass through DebouncingOnClickListener, which
 * forwards them to the fragment's handler methods. Each binding can be unbound only once.
 */
package com.garnoto.freemusic.ui.playlist.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class PlaylistDetailsFragment_ViewBinding implements Unbinder {
  private PlaylistDetailsFragment target;

  /**
   * These references exist only so unbind can remove the listeners it set.
   */
  private View viewPlDetailBack;

  private View viewPlDetailAdd;

  private View viewPlDetailMore;

  private View viewSortList;

  private View viewRootContainer;

  public PlaylistDetailsFragment_ViewBinding(final PlaylistDetailsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field in the message, when the id is missing or
    // the view has another type.
    target.tvPlDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_pl_detail_title, "field 'tvPlDetailTitle'", TextView.class);
    target.rvPlDetail = Utils.findRequiredViewAsType(source, R.id.rv_pl_detail, "field 'rvPlDetail'", RecyclerView.class);
    target.swipeRefreshPlDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_pl_detail, "field 'swipeRefreshPlDetail'", SwipeRefreshLayout.class);
    target.ivPlDetailNoSong = Utils.findRequiredViewAsType(source, R.id.iv_pl_detail_no_song, "field 'ivPlDetailNoSong'", ImageView.class);
    // One lookup of ib_pl_detail_more feeds two uses: the ivPlMore field, which the fragment uses
    // as the popup anchor, and the click that opens the playlist menu.
    view = Utils.findRequiredView(source, R.id.ib_pl_detail_more, "field 'ivPlMore' and method 'onShowAlbumContextMenu'");
    target.ivPlMore = Utils.castView(view, R.id.ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
    viewPlDetailMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowAlbumContextMenu();
      }
    });
    target.tvPlDetailNoSong = Utils.findRequiredViewAsType(source, R.id.tv_pl_detail_no_song, "field 'tvPlDetailNoSong'", TextView.class);
    target.llAdsContainerEmptyPlDetail = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty_pl_detail, "field 'llAdsContainerEmptyPlDetail'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    viewSortList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because sortListSong anchors the sort menu to it.
        target.sortListSong(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_pl_detail_back, "method 'onBack'");
    viewPlDetailBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_pl_detail_add, "method 'onAddSongToPlaylist'");
    viewPlDetailAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddSongToPlaylist();
      }
    });
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    viewRootContainer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is nulled first, so a second unbind throws
    // instead of clearing again.
    PlaylistDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, so nothing may touch them once onDestroyView
    // has run.
    target.tvPlDetailTitle = null;
    target.rvPlDetail = null;
    target.swipeRefreshPlDetail = null;
    target.ivPlDetailNoSong = null;
    target.ivPlMore = null;
    target.tvPlDetailNoSong = null;
    target.llAdsContainerEmptyPlDetail = null;

    viewPlDetailMore.setOnClickListener(null);
    viewPlDetailMore = null;
    viewSortList.setOnClickListener(null);
    viewSortList = null;
    viewPlDetailBack.setOnClickListener(null);
    viewPlDetailBack = null;
    viewPlDetailAdd.setOnClickListener(null);
    viewPlDetailAdd = null;
    viewRootContainer.setOnClickListener(null);
    viewRootContainer = null;
  }
}
