/*
 * Wires AlbumDetailsFragment's view fields and click handlers to a layout root, and undoes that
 * wiring in unbind. The constructor looks up each required id and stores the typed view in the
 * fragment's field. For clickable ids it attaches a listener that calls the matching fragment
 * method, and it keeps its own references to those views so unbind can remove their listeners.
 * unbind can run only once per binding.
 */
package com.garnoto.freemusic.ui.album.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class AlbumDetailsFragment_ViewBinding implements Unbinder {
  private AlbumDetailsFragment target;

  private View sortListView;

  private View albumMoreView;

  private View backView;

  private View rootContainerView;

  public AlbumDetailsFragment_ViewBinding(final AlbumDetailsFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description when the id is missing from the
    // layout or has the wrong type, so the layout and the fields have to stay in step.
    target.tvAlbumDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_album_detail_title, "field 'tvAlbumDetailTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_album_detail_more, "field 'ivAlbumDetailMore' and method 'onShowAlbumContextMenu'");
    target.ivAlbumDetailMore = Utils.castView(view, R.id.iv_album_detail_more, "field 'ivAlbumDetailMore'", ImageView.class);
    albumMoreView = view;
    // Debouncing listeners drop repeated taps that arrive in quick succession before forwarding to
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowAlbumContextMenu();
      }
    });
    target.rvAlbumDetail = Utils.findRequiredViewAsType(source, R.id.rv_album_detail, "field 'rvAlbumDetail'", RecyclerView.class);
    target.swipeRefreshAlbumDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_album_detail, "field 'swipeRefreshAlbumDetail'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
    sortListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sortListSong(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_album_detail_back, "method 'onBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
    rootContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlbumDetailsFragment target = this.target;
    // Clearing target first makes a second unbind call fail here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlbumDetailTitle = null;
    target.ivAlbumDetailMore = null;
    target.rvAlbumDetail = null;
    target.swipeRefreshAlbumDetail = null;

    // Listeners are removed so the views no longer reach the fragment through them.
    albumMoreView.setOnClickListener(null);
    albumMoreView = null;
    sortListView.setOnClickListener(null);
    sortListView = null;
    backView.setOnClickListener(null);
    backView = null;
    rootContainerView.setOnClickListener(null);
    rootContainerView = null;
  }
}
