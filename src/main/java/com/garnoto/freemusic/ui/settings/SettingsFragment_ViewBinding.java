/*
 * Connects SettingsFragment to its inflated layout. The constructor looks up each required view by
 * id, assigns the fragment's four view fields, and attaches listeners that forward to the
 * fragment's handler methods. Each view with a listener is kept in a field so unbind can detach
 * it. Click rows use DebouncingOnClickListener and the album switch uses a checked-change
 * listener. unbind sets the fragment's view fields to null and removes every listener, and it can
 * run only once per binding.
 */
package com.garnoto.freemusic.ui.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoto.freemusic.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind; a null target marks the binding as already cleared.
   */
  private SettingsFragment target;

  /**
   * These references exist only so unbind can remove their listeners.
   */
  private View viewGetProVersion;
  private View viewGift;
  private View viewAlbumType;
  private View viewOnOffGrid;
  private View viewRescanMusic;
  private View viewExcludeSongs;
  private View viewFeedback;
  private View viewRate;
  private View viewChangeTheme;
  private View viewShare;
  private View viewHidenTab;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout. The description string names
    // the field and method for that error message.
    view = Utils.findRequiredView(source, R.id.ll_settings_get_pro_version, "field 'llGetProVersion' and method 'onGetProVersion'");
    // castView checks the found view's type; the gift row binds as a RelativeLayout even though
    // its id begins with ll_.
    target.llGetProVersion = Utils.castView(view, R.id.ll_settings_get_pro_version, "field 'llGetProVersion'", LinearLayout.class);
    viewGetProVersion = view;
    // The debouncing listener swallows rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGetProVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_gift, "field 'rlGift' and method 'onOpenGift'");
    // The gift row is both a field, whose visibility the ad callbacks change, and a click target
    // that shows the ad.
    target.rlGift = Utils.castView(view, R.id.ll_settings_gift, "field 'rlGift'", RelativeLayout.class);
    viewGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenGift();
      }
    });
    // The version label has no handler, so only the field is set and no view reference is kept.
    target.tvSettingsVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_version, "field 'tvSettingsVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tg_album_type, "field 'swAlbumType' and method 'onCheckedChanged'");
    target.swAlbumType = Utils.castView(view, R.id.tg_album_type, "field 'swAlbumType'", SwitchCompat.class);
    // The switch uses a plain listener rather than a debounced one. Every checked-state change,
    // including a programmatic setChecked from onGridRowClick, reaches onCheckedChanged.
    viewAlbumType = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Forwards the switch and its new state unchanged to the fragment's handler.
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
    // The grid row is bound only for clicks; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.ll_OnOffGrid, "method 'onGridRowClick'");
    viewOnOffGrid = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGridRowClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_rescan_music, "method 'onScanMusic'");
    viewRescanMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_exclude_songs, "method 'onExcludeSongs'");
    viewExcludeSongs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExcludeSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_feedback, "method 'onFeedback'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_rate, "method 'onRateUs'");
    viewRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_change_theme, "method 'onChangeThemes'");
    viewChangeTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeThemes();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_share, "method 'onShareApp'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_hiden_tab, "method 'onHiddenTabs'");
    viewHidenTab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHiddenTabs();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these fields stops the fragment from holding views after its view is destroyed.
    // Fragment code that runs later must then check for null.
    target.llGetProVersion = null;
    target.rlGift = null;
    target.tvSettingsVersion = null;
    target.swAlbumType = null;

    // Removing listeners keeps views from an old layout from calling back into the fragment.
    viewGetProVersion.setOnClickListener(null);
    viewGetProVersion = null;
    viewGift.setOnClickListener(null);
    viewGift = null;
    ((CompoundButton) viewAlbumType).setOnCheckedChangeListener(null);
    // The switch's checked-change listener was removed on the line before, so only the reference
    // remains to clear.
    viewAlbumType = null;
    viewOnOffGrid.setOnClickListener(null);
    viewOnOffGrid = null;
    viewRescanMusic.setOnClickListener(null);
    viewRescanMusic = null;
    viewExcludeSongs.setOnClickListener(null);
    viewExcludeSongs = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewRate.setOnClickListener(null);
    viewRate = null;
    viewChangeTheme.setOnClickListener(null);
    viewChangeTheme = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewHidenTab.setOnClickListener(null);
    // After this every listener and view reference is cleared, and a new binding is needed for the
    // next view.
    viewHidenTab = null;
  }
}
