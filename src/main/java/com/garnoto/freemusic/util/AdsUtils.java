/*
 * Creates ad views and attaches them to containers. Each factory swaps in a test unit id in test
 * mode and loads a request built by createAdRequest. showBannerAd moves a view into a container,
 * and wraps two of the AdHolder views with a clickable close or remove-ads label.
 */
package com.garnoto.freemusic.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.garnoto.freemusic.AppConfig;
import com.garnoto.freemusic.R;

public class AdsUtils {

    /**
     * Set true only by the close label's click in showBannerAd. Nothing in this class reads it.
     */
    public static boolean adsDismissed = false;

    /**
     * Create a global ad request
     */
    public static AdRequest createAdRequest(Context context) {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (AppConfig.testMode) {
            // In test mode, the device-id hash from CommonUtils marks this device as a test device
            // in every request.
            builder.addTestDevice(CommonUtils.getDeviceIdHash(context));
        }
        return builder.build();
    }

    /**
     * Show banner ad
     */
    public static void showBannerAd(ViewGroup parentView, com.google.android.gms.ads.AdView adView, View.OnClickListener listener) {
        try {
            // With ads off or no view, the container is hidden and left untouched.
            if (!AppConfig.SHOW_ADS || adView == null) {
                parentView.setVisibility(View.GONE);
                return;
            }

            // A view can have only one parent. If it is already in this container nothing changes;
            // otherwise its old parent is emptied so it can be added here.
            if (adView.getParent() != null) {
                if (adView.getParent() == parentView) {
                    return;
                } else {
                    ((ViewGroup) adView.getParent()).removeAllViews();
                }
            }

            parentView.setVisibility(View.VISIBLE);
            parentView.removeAllViews();

            // Only removeAdsPlaceholder and interstitialAd get the framed layout: a label on top
            // and the ad inside a scroll view, with padding and the bg_ads background.
            if (adView == AdHolder.removeAdsPlaceholder || adView == AdHolder.interstitialAd) {
                ScrollView sv = new ScrollView(parentView.getContext());
                LinearLayout container = new LinearLayout(parentView.getContext());
                TextView tv = new TextView(parentView.getContext());

                // Tv close ad
                if (listener != null) {
                    tv.setText(R.string.close_ads);
                    tv.setOnClickListener(v -> {
                        adsDismissed = true;

                        parentView.setVisibility(View.GONE);
                        listener.onClick(v);
                    });
                } else // Tv remove ad
                {
                    tv.setText(R.string.lb_remove_ads);
                    tv.setOnClickListener(v -> ShareUtils.rateApp(v.getContext()));
                }

                tv.setTextColor(Color.GRAY);
                tv.setGravity(Gravity.RIGHT);
                tv.setTypeface(null, Typeface.BOLD);

                container.addView(adView);
                sv.addView(container);

                parentView.addView(tv);
                // setPadding takes pixels, so this is 8px on each side whatever the screen
                // density.
                parentView.setPadding(8, 8, 8, 8);
                parentView.setBackgroundResource(R.drawable.bg_ads);
                parentView.addView(sv);
            } else {
                parentView.addView(adView);
            }
        } catch (Exception e) {
        }
    }

    public static void showBannerAd(ViewGroup parentView, com.google.android.gms.ads.AdView adView) {
        showBannerAd(parentView, adView, null);
    }

    /**
     * Create banner ads
     */
    public static com.google.android.gms.ads.AdView createBannerAd(Context context, String adId, com.google.android.gms.ads.AdListener adListener) {
        // Test mode replaces the given id with the banner_test_id resource.
        if (AppConfig.testMode) {
            adId = context.getString(R.string.banner_test_id);
        }

        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context.getApplicationContext());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(adId);
        if (adListener != null) {
            adView.setAdListener(adListener);
        }
        // The view starts GONE and begins loading at once; nothing in this class makes it visible.
        adView.setVisibility(View.GONE);
        adView.loadAd(createAdRequest(context));

        return adView;
    }

    /**
     * Create large size banner ads.
     */
    public static com.google.android.gms.ads.AdView createLargeBannerAd(Context context, String adId, com.google.android.gms.ads.AdListener adListener) {
        if (AppConfig.testMode) {
            adId = context.getString(R.string.banner_test_id);
        }

        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(context.getApplicationContext());
        // Same as createBannerAd, but with the medium-rectangle size.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(adId);
        adView.setVisibility(View.GONE);
        adView.loadAd(createAdRequest(context));

        // Unlike createBannerAd, the listener is attached after adView.loadAd(createAdRequest(...)) has
        // been called.
        if (adListener != null) {
            adView.setAdListener(adListener);
        }

        return adView;
    }

    /**
     * Create inter ads.
     */
    public static com.google.android.gms.ads.InterstitialAd createInterstitialAd(Context context, String adId, com.google.android.gms.ads.AdListener adListener) {
        if (AppConfig.testMode) {
            adId = context.getString(R.string.interstitial_test_id);
        }

        // Built on the application context and loaded at once.
        com.google.android.gms.ads.InterstitialAd adView = new com.google.android.gms.ads.InterstitialAd(context.getApplicationContext());
        adView.setAdUnitId(adId);

        if (adListener != null) {
            adView.setAdListener(adListener);
        }

        adView.loadAd(createAdRequest(context));

        return adView;
    }
}
