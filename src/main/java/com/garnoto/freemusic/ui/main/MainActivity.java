/*
 * Hosts the main tabbed screen of the music player. It binds views, attaches a MainPresenter,
 * fills a ViewPager through MainPagerAdapter, and asks for storage permission while a splash
 * layout covers the screen until showScanning hides it. When a connectivity check succeeds, it
 * waits two seconds and then loads a bottom banner, three larger banners kept in static AdHolder
 * fields, and an interstitial, and a null check in each loader skips creation while its ad is
 * held. On service connect it adds a PlayerSongView as a playback listener. Back presses go
 * through child fragments, an exit prompt helper, or its own exit dialog, and EventBus events
 * rebuild the pager, ask for SD card access or reapply the theme.
 */
package com.garnoto.freemusic.ui.main;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.MaterialDialog;
import com.appsflyer.adx.custom.Util;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;
import com.garnoto.freemusic.pservices.listener.PlaybackListener;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.ui.base.BaseFragment;
import com.garnoto.freemusic.ui.base.MusicServiceActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.garnoto.freemusic.util.AdHolder;
import com.garnoto.freemusic.util.AdsUtils;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.util.ShareUtils;
import com.garnoto.freemusic.storage.StorageHelper;
import com.tohsoft.lib.AppExitHelper;
import com.tohsoft.lib.LibraryInitializer;
import com.utility.DebugLog;
import com.utility.SharedPreference;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main activity
 */

public class MainActivity extends MusicServiceActivity implements MainView {
    @BindView(R.id.coordinator_layout_main)
    CoordinatorLayout coordinatorLayoutMain;
    @BindView(R.id.pager_main)
    ViewPager pagerMain;
    @BindView(R.id.pager_tab)
    SmartTabLayout pagerTab;
    @BindView(R.id.ll_banner_bottom)
    LinearLayout llBannerBottom;
    @BindView(R.id.fr_player_controls)
    FrameLayout frPlayerControls;

    /**
     * Rebuilt on each applyTransition call; refreshCurrentPage reads the shown page from it and
     * does nothing while it is null.
     */
    private MainPagerAdapter pagerAdapter;
    @BindView(R.id.rl_splash)
    RelativeLayout rlSplash;
    private Context context;

    private AdView bannerAdView;
    private InterstitialAd interstitialAd;
    /**
     * Retry counters for failed banner and interstitial loads; each allows three retries before it
     * is reset to 0.
     */
    private int bannerRetryCount = 0;
    private int interstitialRetryCount = 0;
    /**
     * Counts calls to showInterstitialIfDue; an ad is shown when the value before the increment is
     * a multiple of 5.
     */
    private int adCounter = 0;

    private MainPresenter presenter;
    private PlayerSongView playerSongView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Util.initSDK();
        Util.rateDialog(this);

        ButterKnife.bind(this);

        context = getActivityContext();
        UtilsLib.preventCrashError(getApplicationContext());
        //Mvp initiate
        presenter = new MainPresenter(context);
        presenter.attachView(this);

        // The splash stays up until showScanning hides it 500 ms after being called.
        rlSplash.setVisibility(View.VISIBLE);
        // Builds the pager and tab strip; the same method runs again on a MAIN_TAB_CHANGE event.
        applyTransition();
        initLibrary();
        presenter.requestStoragePermission();

        //Register eventbus to listen events
        EventBus.getDefault().register(this);
        // Ads load only when the check returns true, and then only after a 2 second delay on the
        // main thread; with no connection none of the loaders run from here.
        ReactiveNetwork.checkInternetConnectivity().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer<Boolean>) result -> {
            if (result) {
                new Handler().postDelayed(this::onDelayedStart, 2000);
            }
        });
    }

    /**
     * Runs only in the free build, 500 ms after it is called. It reads the stored open count and
     * adds one, and it shows the pro dialog when the new count is 3 or a multiple of 5 and this is
     * not the first open. The final write stores the new count. Example: a stored 4 gives 5, so
     * the dialog shows and 5 is saved; a stored 5 gives 6, so no dialog shows.
     */
    private void scheduleProPromptCheck() {
        //Show the prompt to get the pro version on the 3rd open and on every 5th open, but not on the first open
        if (!AppConfig.IS_PRO_VERSION) {
            new Handler().postDelayed(() -> {
                // After OK or No thanks, this flag is true and the whole check, including the
                // count update, is skipped.
                if (!SharedPreference.getBoolean(getActivityContext(), "com.garnoto.freemusic.mp3.garnotoGET_PRO_APP_VERSION_DISABLE", false)) {
                    int getProAppVersion = SharedPreference.getInt(getActivityContext(), "com.garnoto.freemusic.mp3.garnotoGET_PRO_APP_VERSION", 0) + 1;
                    if (getProAppVersion > 0) {
                        if ((getProAppVersion == 3 || (getProAppVersion % 5) == 0)) {
                            if (!AppPreferences.isFirstAppOpened(context)) {
                                if (getProAppVersion == 3) {
                                    SharedPreference.setInt(getActivityContext(), "com.garnoto.freemusic.mp3.garnotoGET_PRO_APP_VERSION", 5);
                                }
                                initLoadingDialog();
                            }
                        }
                    }
                    // The first-open flag is cleared only after the check above, so the dialog
                    // cannot show in the same run that still sees the first open.
                    if (AppPreferences.isFirstAppOpened(context)) {
                        SharedPreference.setInt(getActivityContext(), "com.garnoto.freemusic.mp3.garnotoGET_PRO_APP_VERSION", 1);
                    }
                    AppPreferences.setFirstAppOpened(context, false);
                    SharedPreference.setInt(getActivityContext(), "com.garnoto.freemusic.mp3.garnotoGET_PRO_APP_VERSION", getProAppVersion);
                }
            }, 500);
        }
    }

    /**
     * Later only closes the dialog, so the prompt can return on a later qualifying open. OK and No
     * thanks both set the disable flag, and OK also calls ShareUtils.rateApp.
     */
    public void initLoadingDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.lbl_get_full_version)
                .content(R.string.lbl_get_pro_version_title)
                .negativeText(getString(R.string.lbl_later))
                .positiveText(getString(R.string.lbl_ok))
                .onPositive((dialog, which) -> {
                    SharedPreference.setBoolean(getActivityContext(), "com.garnoto.freemusic.mp3.garnotoGET_PRO_APP_VERSION_DISABLE", true);
                    ShareUtils.rateApp(getActivityContext());
                })
                .neutralText(getString(R.string.lbl_no_thanks))
                .onNeutral((dialog, which) -> {
                    //Disable show the get pro version prompt
                    SharedPreference.setBoolean(getActivityContext(), "com.garnoto.freemusic.mp3.garnotoGET_PRO_APP_VERSION_DISABLE", true);
                })
                .build()
                .show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Creates a fresh adapter on each call, so a MAIN_TAB_CHANGE event swaps in a new page set.
     * The offscreen limit of 6 keeps up to six pages on each side of the current one alive, and
     * every page change refreshes the selected page.
     */
    public void applyTransition() {
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), context);
        pagerMain.setAdapter(pagerAdapter);
        pagerMain.setOffscreenPageLimit(6);
        pagerTab.setViewPager(pagerMain);
        applyTheme(coordinatorLayoutMain);
        pagerMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Records the selected position, then lets the newly shown page run onRefresh,
                // which refreshCurrentPage does only when ads are enabled.
                state = position;
                refreshCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * A failure in library setup is logged and does not stop the activity from starting.
     */
    private void initLibrary() {
        try {
            LibraryInitializer.init(this);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Reached from the connectivity check in onCreate. Each loader checks SHOW_ADS and the network
     * again and returns early when its ad already exists.
     */
    @Override
    protected void onDelayedStart() {
        if (AppConfig.SHOW_ADS) {
            loadBannerAd();
            loadExitBannerAd();
            loadEmptyBannerAd();
            loadInterstitialAd();
            loadPlayerBannerAd();
        }
    }

    /**
     * The null check stops a second banner from being created while one exists. On failure the
     * method clears the field and calls itself. Example: retry counts go from 0 to 1, 2 and 3, and
     * the fourth failure resets the count to 0 without retrying, so at most four requests are
     * made.
     */
    private void loadBannerAd() {
        //Make sure don't call ad when not need
        if (AppConfig.SHOW_ADS && UtilsLib.isNetworkConnect(context) && bannerAdView == null) {
            bannerAdView = AdsUtils.createBannerAd(context, getString(R.string.banner_id), new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (bannerAdView != null) bannerAdView.setVisibility(View.VISIBLE);
                    bannerRetryCount = 0;
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (bannerAdView != null) bannerAdView.setVisibility(View.GONE);
                    if (bannerRetryCount < 3) {
                        bannerRetryCount++;
                        // Cleared so the null guard at the top lets the recursive call build a new
                        // view.
                        bannerAdView = null;
                        loadBannerAd();
                    } else {
                        bannerRetryCount = 0;
                    }
                }
            });
            AdsUtils.showBannerAd(llBannerBottom, bannerAdView);
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * The view is kept in a static AdHolder field, so it outlives this activity instance, and the
     * null check skips reloading while it is held. Failures only hide the view and are not
     * retried.
     */
    private void loadExitBannerAd() {
        if (AppConfig.SHOW_ADS && UtilsLib.isNetworkConnect(context) && AdHolder.interstitialAd == null) {
            AdHolder.interstitialAd = AdsUtils.createLargeBannerAd(context, getString(R.string.banner_medium_id_exit_dialog), new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (AdHolder.interstitialAd != null)
                        AdHolder.interstitialAd.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (AdHolder.interstitialAd != null)
                        AdHolder.interstitialAd.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * On failure it hides the view and also the view two levels up, the container its parent sits
     * in, so no empty slot is left for this banner.
     */
    private void loadPlayerBannerAd() {
        if (AppConfig.SHOW_ADS && UtilsLib.isNetworkConnect(context) && AdHolder.closeAdPlaceholder == null) {
            AdHolder.closeAdPlaceholder = AdsUtils.createLargeBannerAd(context, getString(R.string.banner_medium_id_player_page), new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (AdHolder.closeAdPlaceholder != null)
                        AdHolder.closeAdPlaceholder.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (AdHolder.closeAdPlaceholder != null) {
                        AdHolder.closeAdPlaceholder.setVisibility(View.GONE);
                        if (AdHolder.closeAdPlaceholder.getParent() != null) {
                            ViewGroup parent = (ViewGroup) AdHolder.closeAdPlaceholder.getParent().getParent();
                            parent.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
    }


    /**
     * Both outcomes call refreshCurrentPage, so the visible page can rebuild with the placeholder
     * shown or hidden.
     */
    private void loadEmptyBannerAd() {
        //Make sure don't call ad when not need
        if (AppConfig.SHOW_ADS && UtilsLib.isNetworkConnect(context) && AdHolder.removeAdsPlaceholder == null) {
            AdHolder.removeAdsPlaceholder = AdsUtils.createLargeBannerAd(context, getString(R.string.banner_medium_id_empty_page), new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (AdHolder.removeAdsPlaceholder != null)
                        AdHolder.removeAdsPlaceholder.setVisibility(View.VISIBLE);
                    refreshCurrentPage();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (AdHolder.removeAdsPlaceholder != null)
                        AdHolder.removeAdsPlaceholder.setVisibility(View.GONE);
                    refreshCurrentPage();
                }
            });
        }
    }

    /**
     * Uses the same retry pattern as loadBannerAd: up to three retries after the first failure,
     * then the counter resets and loading stops until the next call.
     */
    private void loadInterstitialAd() {
        //Make sure don't call ad when not need
        if (AppConfig.SHOW_ADS && UtilsLib.isNetworkConnect(context) && interstitialAd == null) {
            interstitialAd = AdsUtils.createInterstitialAd(context, getString(R.string.interstitial_id_gift), new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    interstitialRetryCount = 0;
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // The shown ad is spent, so a new one is made.
                    interstitialAd = null;
                    loadInterstitialAd();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    if (interstitialRetryCount < 3) {
                        interstitialRetryCount++;
                        interstitialAd = null;
                        loadInterstitialAd();
                    } else {
                        interstitialRetryCount = 0;
                    }
                }
            });
        }
    }

    /**
     * Assumes every page the adapter returns is a BaseFragment. Does nothing when ads are disabled
     * or before applyTransition has built the adapter.
     */
    private void refreshCurrentPage() {
        if (AppConfig.SHOW_ADS) {
            if (pagerAdapter != null) {
                // The shown page, which after a restore is not the one getItem makes.
                ((BaseFragment) pagerAdapter.instantiateItem(pagerMain, pagerMain.getCurrentItem())).onRefresh();
            }
        }
    }

    /**
     * Any earlier exit dialog is removed in the same transaction, so only one shows. The
     * transaction goes on the back stack, so Back dismisses the dialog.
     */
    private void showExitDialog() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment prev = getSupportFragmentManager().findFragmentByTag("dialogExitApp");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);
        DialogExitFragment dialogFrag = DialogExitFragment.newInstance();
        dialogFrag.show(ft, "dialogExitApp");
    }

    /**
     * Called when returning from the player screen. Example: the first call has adCounter 0 and
     * shows a loaded ad. Calls with counter values 1 to 4 only call loadInterstitialAd when no ad
     * object exists, and value 5 shows again. If no ad is ready on a due call, loadInterstitialAd
     * runs instead, and the turn passes because the counter still advances.
     */
    public void showInterstitialIfDue() {
        if (AppConfig.SHOW_ADS) {
            if ((adCounter % 5 == 0)) {
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    loadInterstitialAd();
                }
            } else if (interstitialAd == null) {
                loadInterstitialAd();
            }
            adCounter++;
        }
    }


    /**
     * Shows a toast and an indefinite snackbar whose Grant action asks for permission again, then
     * hides the splash through showScanning anyway.
     */
    @Override
    public void showPermissionDenied() {
        CommonUtils.showToastResId(context, R.string.lbl_alert_storage_permission_denied);
        Snackbar snackbar = Snackbar.make(coordinatorLayoutMain, getString(R.string.lbl_permission_storage_denied), Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(getString(R.string.lbl_grant), view -> presenter.requestStoragePermission());
        //Change action message color
        View snackbarView = snackbar.getView();
        // Finds the action view by the design library's snackbar_action id to recolor it yellow.
        TextView textView = snackbarView.findViewById(R.id.snackbar_action);
        textView.setTextColor(Color.YELLOW);
        snackbar.show();
        showScanning();
    }

    /**
     * Hides the splash after 500 ms and only then starts the pro prompt check, which waits a
     * further 500 ms.
     */
    @Override
    public void showScanning() {
        new Handler().postDelayed(() -> {
            rlSplash.setVisibility(View.GONE);
            scheduleProPromptCheck();
        }, 500);
    }

    @Override
    public void onConnected() {
        super.onConnected();

        // The view is created and added only once; a disconnect just hides it and detaches the
        // listener, and a reconnect shows it and attaches it again.
        if (playerSongView == null) {
            DebugLog.logd("onServiceConnected  init mPlayerSongView");
            playerSongView = new PlayerSongView(context);
            frPlayerControls.addView(playerSongView);
        } else {
            playerSongView.setVisibility(View.VISIBLE);
        }
        // Registers the view for playback callbacks on each connect, paired with removeListener in
        // onDisconnected.
        addListener((PlaybackListener) playerSongView);
    }

    @Override
    public void onDisconnected() {
        super.onDisconnected();

        if (playerSongView != null) {
            DebugLog.logd("onServiceDisconnected  gone mPlayerSongView");

            playerSongView.setVisibility(View.GONE);
            removeListener(playerSongView);
        }
    }

    /**
     * Sets the window to leave the layout unchanged when a keyboard opens. It then hides the
     * keyboard at once and again at delays from 50 to 500 ms, so a keyboard raised shortly after
     * resume is also closed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //Force hide keyboard
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        UtilsLib.showOrHideKeyboard(this, false);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 50);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 100);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 150);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 250);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 350);
        new Handler().postDelayed(() -> UtilsLib.showOrHideKeyboard(this, false), 500);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 12 is the one PlayerSongView uses to open the player screen, so coming back
        // from that screen is a chance to show an interstitial.
        if (requestCode == 12) {
            showInterstitialIfDue();
        }
    }

    /**
     * Child fragments get the back press first. If the exit helper does not show its prompt, the
     * activity finishes at once when .EXIT_APP_PREF is set and shows its own exit dialog
     * otherwise. If the helper does show its prompt, scheduleExit polls until the user confirms.
     */
    @Override
    public void onBackPressed() {
        if (!BaseFragment.childrenConsumeBack(getSupportFragmentManager())) {
            if (!AppExitHelper.showExitPrompt(this, 1, ShareUtils.feedbackEmail, getString(R.string.app_name))) {
                if (!SharedPreference.getBoolean(getActivityContext(), ".EXIT_APP_PREF", false)) {
                    showExitDialog();
                } else {
                    finish();
                }
            } else {
                scheduleExit();
            }
        }
    }

    private Handler handler;
    // Polls until the exit prompt is done, then closes the activity
    private Runnable exitRunnable = new Runnable() {
        @Override
        public void run() {
            // The flag is reset to false before finishing, so the next check starts unconfirmed.
            if (AppExitHelper.isExitConfirmed()) {
                AppExitHelper.setExitConfirmed(false);
                handler.removeCallbacks(exitRunnable);
                exitRunnable = null;
                handler = null;
                finish();
            } else {
                // Polling repeats every 100 ms with no limit until the exit is confirmed or
                // onDestroy removes the callback.
                handler.postDelayed(this, 100);
            }
        }
    };

    /**
     * The handler is created on first use and reused across later back presses.
     */
    private void scheduleExit() {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(exitRunnable, 100);
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN; the checks are separate ifs, but a
     * single event value matches at most one of them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MediaEventType message) {
        if (message == MediaEventType.MAIN_TAB_CHANGE) {
            applyTransition();
        }
        if (message == MediaEventType.REQUEST_PERMISSION) {
            StorageHelper.showSdCardPermissionPrompt(this);
        }
        if (message == MediaEventType.CHANGE_THEME) {
            applyTheme(coordinatorLayoutMain);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering matches the register in onCreate, and removing the exit runnable stops the
        // polling once the activity is gone.
        EventBus.getDefault().unregister(this);
        presenter.detachView();
        if (handler != null) {
            handler.removeCallbacks(exitRunnable);
        }
        super.onDestroy();
    }
}
