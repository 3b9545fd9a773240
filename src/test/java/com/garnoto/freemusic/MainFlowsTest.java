/*
 * Robolectric tests of app-wide flows around the main screen. They cover the full-version offer
 * across repeated launches, the back-button exit prompts, ads that appear after the delayed start,
 * and a theme change repainting a screen that is already open. setUp installs the device host.
 * Screens are started through the Screens helpers, and queued work is advanced with Waits.run.
 * launch() drives one whole create-to-destroy cycle and reports the dialog it left showing, so the
 * offer test depends on state that is kept between launches within a single test.
 */
package com.garnoto.freemusic;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.ui.main.MainActivity;
import com.garnoto.freemusic.ui.theme.ChangeThemeActivity;
import com.garnoto.freemusic.ui.theme.ThemeManager;
import com.garnoto.freemusic.util.AdHolder;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFlowsTest {
    /**
     * Set in setUp and used for resource strings and for the shadow that records started
     * activities.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceHost.install(app);
    }

    /** A launch of the app that ends by closing its main screen. */
    private MaterialDialog launch() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs a second of queued main-thread work so that a dialog shown at launch has appeared
        // before it is read.
        Waits.run(1000);
        // getLatestDialog returns the last dialog Robolectric saw in this test, which may belong
        // to an earlier launch, so it is filtered on the return line.
        MaterialDialog shown = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Tears the screen down completely, and Waits.run(0) then flushes work posted during
        // teardown, so the next launch starts after a finished one.
        screen.pause().stop().destroy();
        Waits.run(0);
        // Returns null unless the dialog is still showing. For example, the third launch's dialog
        // is dismissed, and the fourth launch would otherwise hand that same stale dialog back.
        return shown != null && shown.isShowing() ? shown : null;
    }

    @Test
    public void theProVersionIsOfferedOnTheThirdAndEveryFifthLaunch() {
        // Launches one and two show nothing, and launch three shows the dialog titled
        // lbl_get_full_version.
        assertEquals(null, launch());
        assertEquals(null, launch());
        MaterialDialog third = launch();
        assertNotNull(third);
        assertEquals(app.getString(R.string.lbl_get_full_version), third.getTitleView().getText().toString());
        // A dismissal does not count as an answer, because launch five still shows the offer.
        third.dismiss();
        assertEquals(null, launch());
        MaterialDialog fifth = launch();
        assertNotNull(fifth);
        // The positive button is the answer. It starts an ACTION_VIEW activity, and after it the
        // next five launches stay silent.
        Screens.click(fifth.getActionButton(DialogAction.POSITIVE));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        for (int i = 0; i < 5; i++) {
            assertEquals("after an answer it never comes back", null, launch());
        }
    }

    @Test
    public void backFirstShowsTheExitPromptThenTheExitDialog() {
        MainActivity main = Screens.start();
        // The first back press shows an AlertDialog prompt. Its positive button ends the screen
        // once 300 ms of queued work has run.
        main.onBackPressed();
        Waits.run(0);
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) prompt).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Waits.run(300);
        assertTrue(main.isFinishing());

        // On a new start, back shows the fragment tagged "dialogExitApp" instead. tv_cancel keeps
        // the screen open, and tv_exit finishes it.
        main = Screens.start();
        main.onBackPressed();
        Waits.run(0);
        View exitDialog = main.getSupportFragmentManager().findFragmentByTag("dialogExitApp").getView();
        Screens.click(exitDialog.findViewById(R.id.tv_cancel));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        Waits.run(0);
        exitDialog = main.getSupportFragmentManager().findFragmentByTag("dialogExitApp").getView();
        // Ticking cb_never_show_again before exiting is checked by the third start below, where
        // back finishes the screen without any dialog.
        Screens.click(exitDialog.findViewById(R.id.cb_never_show_again));
        Screens.click(exitDialog.findViewById(R.id.tv_exit));
        assertTrue(main.isFinishing());

        main = Screens.start();
        main.onBackPressed();
        assertTrue("never shown again: back exits at once", main.isFinishing());
    }

    @Test
    public void adsLoadInTheirPlacesOnceTheNetworkCheckPasses() throws Exception {
        MainActivity main = Screens.start();
        // onDelayedStart is private, so reflection makes it callable. Waits.run(500) then lets the
        // ad work it queues complete.
        Method delayedStart = MainActivity.class.getDeclaredMethod("onDelayedStart");
        delayedStart.setAccessible(true);
        delayedStart.invoke(main);
        Waits.run(500);
        ViewGroup banner = main.findViewById(R.id.ll_banner_bottom);
        // The first child of the bottom banner must be a visible AdView.
        assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertNotNull(AdHolder.interstitialAd);
        // Back from the player, a loaded interstitial shows, and once it closes a new one loads.
        main.showInterstitialIfDue();
        Waits.run(100);
        // interstitialAd is a private field of MainActivity and is read by reflection to see that
        // a loaded ad is held after showInterstitialIfDue.
        Field interstitial = MainActivity.class.getDeclaredField("interstitialAd");
        interstitial.setAccessible(true);
        assertTrue(((InterstitialAd) interstitial.get(main)).isLoaded());
        assertNotNull(AdHolder.removeAdsPlaceholder);
        assertEquals(View.VISIBLE, AdHolder.removeAdsPlaceholder.getVisibility());
        // Tab index 3 holds the playlists page. Its empty-playlist container must have gained at
        // least one child.
        View playlists = Screens.tab(main, 3);
        assertTrue(((ViewGroup) playlists.findViewById(R.id.ll_ads_container_empty_playlist)).getChildCount() > 0);
    }

    @Test
    public void aNewThemeRepaintsTheOpenScreens() {
        MainActivity main = Screens.start();
        ChangeThemeActivity themes = Robolectric.buildActivity(ChangeThemeActivity.class).setup().get();
        // Picks the child at index 1 of the theme screen's root, which matches THEMES[1] checked
        // below. If the root is not a ViewGroup, null is passed instead.
        Screens.click(((ViewGroup) themes.findViewById(android.R.id.content)).getChildAt(0) instanceof ViewGroup
                ? ((ViewGroup) ((ViewGroup) themes.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1) : null);
        assertTrue(themes.isFinishing());
        assertEquals(ThemeManager.THEMES[1], ThemeManager.getInstance().getCurrentTheme());
        // The main screen was opened before the theme changed, so a matching gradient color shows
        // that the open screen was repainted rather than rebuilt.
        GradientDrawable background = (GradientDrawable) main.findViewById(R.id.coordinator_layout_main).getBackground();
        assertEquals(ContextCompat.getColor(app, R.color.theme_teal_background), background.getColors()[0]);
    }
}
