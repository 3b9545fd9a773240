/*
 * Fragment for the settings screen. ButterKnife binds its views and handlers in onCreateView and
 * releases them in onDestroyView. Rows open other activities, hand sharing and rating to
 * ShareUtils, start a media rescan with this fragment as the scan listener, or edit which main
 * tabs show. Tab and grid changes are broadcast on EventBus. A gift row shows an interstitial ad:
 * after a connectivity check and a 2 s delay an ad is loaded, and the row is visible only once a
 * load succeeds. Loads repeat after each close and retry after failures.
 */
package com.garnoto.freemusic.ui.settings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.helper.MediaScanner;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.ui.exclude.ExcludeSongActivity;
import com.garnoto.freemusic.ui.theme.ChangeThemeActivity;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.util.ShareUtils;
import com.utility.UtilsLib;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingsFragment extends BaseFragment implements MediaScanner.ScanListener {

  @BindView(R.id.ll_settings_get_pro_version)
  LinearLayout llGetProVersion;

  @BindView(R.id.ll_settings_gift)
  RelativeLayout rlGift;

  @BindView(R.id.tv_settings_version)
  TextView tvSettingsVersion;

  @BindView(R.id.tg_album_type)
  SwitchCompat swAlbumType;

  private Unbinder unbinder;
  /**
   * Captured once in onCreate and used by every handler and the ad callbacks.
   */
  private Context context;

  private InterstitialAd interstitialAd;
  /**
   * Number of consecutive failed gift ad loads, reset by the listener's onAdLoaded callback or after the
   * last retry.
   */
  private int adRetryCount = 0;

  public static SettingsFragment newInstance() {
    // The fragment takes no arguments, so the bundle stays empty.
    Bundle args = new Bundle();
    SettingsFragment fragment = new SettingsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    context = getContext();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_settings, container, false);
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    initViews();

    hideProItems();
  }

  private void initViews() {
    // The version number is a fixed literal appended to the localized label.
    tvSettingsVersion.setText(context.getString(R.string.lbl_app_version) + " 3.0");

    // The checked-change listener is already attached at this point, so when the stored value
    // differs from the switch's current state this call also runs onCheckedChanged.
    swAlbumType.setChecked(AppPreferences.isGridAlbum(context));

    // The connectivity check runs once on io; its result arrives on the main thread, so the
    // Handler created here posts the delayed load there too.
    ReactiveNetwork.checkInternetConnectivity()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            isVerified -> {
              if (isVerified) {
                new Handler().postDelayed(() -> loadGiftAd(), 2000);
              }
            });
  }

  @OnCheckedChanged(R.id.tg_album_type)
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    AppPreferences.setGridAlbum(context, isChecked);

    EventBus.getDefault().post(new MediaEvent(MediaEventType.GRID_VIEWS));
  }

  @OnClick(R.id.ll_OnOffGrid)
  public void onGridRowClick(View view) {
    // Flipping the switch lets a tap anywhere on the row act like a tap on the switch.
    swAlbumType.setChecked(!swAlbumType.isChecked());
    onCheckedChanged(swAlbumType, swAlbumType.isChecked());
  }

  public void hideProItems() {
    // IS_PRO_VERSION is a build-time flag; in pro builds the upgrade and gift rows are hidden
    // after initViews has set up the screen.
    if (AppConfig.IS_PRO_VERSION) {
      llGetProVersion.setVisibility(View.GONE);
      rlGift.setVisibility(View.GONE);
    }
  }

  private void loadGiftAd() {
    // Both guards matter because this runs after a 2 s delay or from an ad callback, when the
    // fragment may no longer be attached.
    if (context == null) {
      return;
    }

    if (!isAdded()) {
      return;
    }

    if (rlGift != null) {
      // The gift row is hidden at the start of every load. It is only made visible again in the
      // listener's onAdLoaded callback.
      rlGift.setVisibility(View.GONE);
    }

    // The row is already hidden when this returns, so with ads off or no network the gift row
    // stays gone.
    if (!AppConfig.SHOW_ADS || !UtilsLib.isNetworkConnect(context)) {
      return;
    }

    // Each call builds a new ad object and replaces the previous one. The listener decides both
    // the row's visibility and any further loads.
    interstitialAd =
        AdsUtils.createInterstitialAd(
            context,
            context.getString(R.string.interstitial_id_gift),
            new AdListener() {
              @Override
              public void onAdLoaded() {
                super.onAdLoaded();

                // A success clears the failure streak, so later failures get the full set of
                // retries again.
                adRetryCount = 0;

                if (rlGift != null) {
                  rlGift.setVisibility(View.VISIBLE);
                }
              }

              @Override
              public void onAdClosed() {
                super.onAdClosed();

                // Each onAdClosed callback starts a new load, which replaces interstitialAd with a new
                // object.
                loadGiftAd();
              }

              @Override
              public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                if (rlGift != null) {
                  rlGift.setVisibility(View.GONE);
                }

                // Retry loading up to three times in a row.
                if (adRetryCount < 3) {
                  adRetryCount++;

                  loadGiftAd();
                } else {
                  adRetryCount = 0;
                }
              }
            });
  }

  @Override
  public void onScanStart() {
    // Skips the progress dialog if the activity already has one open.
    if (!getBaseActivity().isDialogShowing()) {
      showProgress(context.getString(R.string.lbl_scanning));
    }
  }

  @Override
  public void onSongsLoaded(List<Song> songList) {
    // Dismisses the progress dialog, then confirms the finished rescan with a toast.
    dismissProgress();

    CommonUtils.showToastResId(context, R.string.lbl_rescan_audio_done);
  }

  @OnClick(R.id.ll_settings_rescan_music)
  void onScanMusic() {
    // A new scanner is created on each tap, with this fragment receiving its start and loaded
    // callbacks.
    MediaScanner mediaScanner = new MediaScanner(context, this);
    mediaScanner.scanForNewFiles();
  }

  @OnClick(R.id.ll_settings_exclude_songs)
  void onExcludeSongs() {
    startActivity(new Intent(context, ExcludeSongActivity.class));
  }

  @OnClick(R.id.ll_settings_get_pro_version)
  void onGetProVersion() {
    ShareUtils.rateApp(context);
  }

  @OnClick(R.id.ll_settings_feedback)
  void onFeedback() {
    ShareUtils.sendFeedback(context);
  }

  @OnClick(R.id.ll_settings_rate)
  void onRateUs() {
    ShareUtils.openStoreListing(context);
  }

  @OnClick(R.id.ll_settings_change_theme)
  void onChangeThemes() {
    startActivity(new Intent(context, ChangeThemeActivity.class));
  }

  @OnClick(R.id.ll_settings_share)
  void onShareApp() {
    ShareUtils.shareApp(context);
  }

  @OnClick(R.id.ll_settings_gift)
  void onOpenGift() {
    // A tap does nothing until an ad object exists and its isLoaded check passes.
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.show();
    }
  }

  @OnClick(R.id.ll_settings_hiden_tab)
  void onHiddenTabs() {
    // The dialog opens with the stored tab indices checked, and index 5 cannot be toggled.
    // alwaysCallMultiChoiceCallback runs the check below on every toggle, not just on confirm.
    new MaterialDialog.Builder(context)
        .title(R.string.title_hiden_tab)
        .items(R.array.titles)
        .itemsCallbackMultiChoice(
            AppPreferences.getTabsShown(context),
            (dialog, indexes, items) -> {
              boolean verify = true;
              // The choice is rejected while the selection holds exactly one entry, so at least two
              // tabs remain.
              if (dialog.getSelectedIndices().length == 1) {
                UtilsLib.showToast(
                    context, context.getString(R.string.s_number_tab_need_greater_1));
                verify = false;
              }

              return verify;
            })
        .itemsDisabledIndices(new Integer[] {5})
        .alwaysCallMultiChoiceCallback()
        .positiveText(R.string.ok)
        .onPositive(
            (dialog, which) -> {
              // Comparing the string forms of the two index arrays saves and broadcasts only a
              // real change. For example, [0, 1, 2] against a stored [0, 1, 2] does nothing.
              // Unlike the grid switch, this posts the MediaEventType value itself rather than a
              // MediaEvent.
              if (!Arrays.toString(dialog.getSelectedIndices())
                  .equals(Arrays.toString(AppPreferences.getTabsShown(context)))) {
                AppPreferences.setTabsShown(context, dialog.getSelectedIndices());
                EventBus.getDefault().post(MediaEventType.MAIN_TAB_CHANGE);
              }
            })
        .show();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding sets the bound view fields to null, which is why the ad callbacks check rlGift for
    // null.
    unbinder.unbind();
  }
}
