/*
 * Static slots that hold ad views so separate screens can share the same loaded view.
 */
package com.garnoto.freemusic.util;

public class AdHolder {
    public static com.google.android.gms.ads.AdView bannerAd;
    public static com.google.android.gms.ads.AdView interstitialAd;
    public static com.google.android.gms.ads.AdView removeAdsPlaceholder;
    public static com.google.android.gms.ads.AdView closeAdPlaceholder;
}
