/*
 * Binds the fragment's nine view fields to views in its layout and routes the switch's check
 * changes and the search box's clicks to the fragment's handlers. The constructor finds each view
 * by id and fails if one is absent or has another type. It keeps the two views that carry
 * listeners so that unbind can detach them. Unbind nulls every field, removes both listeners and
 * drops the target; a second call throws.
 */
package com.garnoto.freemusic.ui.folder.list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class FolderFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which makes a second unbind throw.
   */
  private FolderFragment target;

  /**
   * Kept only so unbind can remove the check-change listener.
   */
  private View showRootView;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View boxSearchView;

  public FolderFragment_ViewBinding(final FolderFragment target, View source) {
    this.target = target;

    View view;
    target.rvFolders = Utils.findRequiredViewAsType(source, R.id.rv_folders, "field 'rvFolders'", RecyclerView.class);
    target.swipeRefreshFolders = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_folders, "field 'swipeRefreshFolders'", SwipeRefreshLayout.class);
    target.ivNoFolders = Utils.findRequiredViewAsType(source, R.id.iv_no_folders, "field 'ivNoFolders'", ImageView.class);
    target.llAdsContainerEmptyFolder = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty_folder, "field 'llAdsContainerEmptyFolder'", LinearLayout.class);
    target.llNoFolders = Utils.findRequiredViewAsType(source, R.id.ll_no_folders, "field 'llNoFolders'", LinearLayout.class);
    target.frTreeFolder = Utils.findRequiredViewAsType(source, R.id.fr_tree_folder, "field 'frTreeFolder'", FrameLayout.class);
    target.frfolderDetail = Utils.findRequiredViewAsType(source, R.id.fr_folder_details, "field 'frfolderDetail'", FrameLayout.class);
    // The same view fills the field and receives the listener; the message names both in case the
    // view is missing.
    view = Utils.findRequiredView(source, R.id.btn_show_root, "field 'swShowRoot' and method 'onCheckedChanged'");
    target.swShowRoot = Utils.castView(view, R.id.btn_show_root, "field 'swShowRoot'", SwitchCompat.class);
    showRootView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.box_search, "field 'rootOnAccess' and method 'fakeClick'");
    target.rootOnAccess = view;
    boxSearchView = view;
    // ButterKnife's debouncing listener drops a click that follows another too closely, then calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.fakeClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFolders = null;
    target.swipeRefreshFolders = null;
    target.ivNoFolders = null;
    target.llAdsContainerEmptyFolder = null;
    target.llNoFolders = null;
    target.frTreeFolder = null;
    target.frfolderDetail = null;
    target.swShowRoot = null;
    target.rootOnAccess = null;

    ((CompoundButton) showRootView).setOnCheckedChangeListener(null);
    showRootView = null;
    boxSearchView.setOnClickListener(null);
    boxSearchView = null;
  }
}
