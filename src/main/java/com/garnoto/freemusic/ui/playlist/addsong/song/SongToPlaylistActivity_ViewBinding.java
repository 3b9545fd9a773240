/*
 * Connects the activity's annotated fields to views in the inflated layout and routes clicks on
 * the create-playlist button to onCreatePlaylist. The constructor looks up each view by id and
 * fails if one is missing or has the wrong type. unbind reverses this: it nulls the fields and
 * removes the click listener, and it may run only once.
 */
package com.garnoto.freemusic.ui.playlist.addsong.song;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class SongToPlaylistActivity_ViewBinding implements Unbinder {
  private SongToPlaylistActivity target;

  /**
   * Kept so unbind can still remove the click listener after the activity's field has been
   * cleared.
   */
  private View viewFabCreatePlaylist;

  public SongToPlaylistActivity_ViewBinding(final SongToPlaylistActivity target, View source) {
    this.target = target;

    View view;
    target.toolbarSongToPl = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbarSongToPl'", Toolbar.class);
    target.appBarSongToPl = Utils.findRequiredViewAsType(source, R.id.app_bar_song_to_pl, "field 'appBarSongToPl'", AppBarLayout.class);
    target.rvSongToPlData = Utils.findRequiredViewAsType(source, R.id.rv_song_to_pl_data, "field 'rvSongToPlData'", RecyclerView.class);
    // The button is fetched as a plain View first, so one reference serves both the typed field
    // and the click listener.
    view = Utils.findRequiredView(source, R.id.fab_create_playlist, "field 'fabCreatePlaylist' and method 'onCreatePlaylist'");
    target.fabCreatePlaylist = Utils.castView(view, R.id.fab_create_playlist, "field 'fabCreatePlaylist'", FloatingActionButton.class);
    viewFabCreatePlaylist = view;
    // The debouncing listener drops clicks that follow too quickly, so a fast double tap calls
    // onCreatePlaylist only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCreatePlaylist();
      }
    });
    target.rlNoPlaylist = Utils.findRequiredViewAsType(source, R.id.rl_no_playlist, "field 'rlNoPlaylist'", RelativeLayout.class);
    target.llBannerBottom = Utils.findRequiredViewAsType(source, R.id.ll_banner_bottom, "field 'llBannerBottom'", LinearLayout.class);
    target.container = Utils.findRequiredView(source, R.id.container, "field 'container'");
  }

  @Override
  public void unbind() {
    SongToPlaylistActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbarSongToPl = null;
    target.appBarSongToPl = null;
    target.rvSongToPlData = null;
    target.fabCreatePlaylist = null;
    target.rlNoPlaylist = null;
    target.llBannerBottom = null;
    target.container = null;

    viewFabCreatePlaylist.setOnClickListener(null);
    viewFabCreatePlaylist = null;
  }
}
