/*
 * Stand-in for an analytics and rating SDK (no registry serves it): it sends nothing and never
 * asks for a rating; the app's own prompt (ShareUtils.rateApp) still opens the store page.
 */
package com.appsflyer.adx.custom;

import android.app.Activity;

public class Util {

    public static void initSDK() {
    }

    public static void rateDialog(Activity activity) {
    }
}
