package com.garnoto.freemusic.util;

/**
 * Shared statics. showBannerAd compares views against these by reference.
 */
public class AdHolder {
    public static com.google.android.gms.ads.e bannerAd;
    public static com.google.android.gms.ads.e interstitialAd;
    public static com.google.android.gms.ads.e removeAdsPlaceholder;
    public static com.google.android.gms.ads.e closeAdPlaceholder;
}
