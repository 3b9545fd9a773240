/*
 * Stand-in for the AdMob SDK (not served here), under its real names: an ad request, which the
 * stand-in ads accept and send nowhere.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
