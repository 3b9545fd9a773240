/*
 * Serves one lazily created instance over the app's default SharedPreferences and reads the
 * gapless playback flag from it.
 */
package com.garnoto.freemusic.pservices.image;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Player settings; gapless playback is off unless set.
 */
public class PlayerPreferences {
    private static final String GAPLESS_PLAYBACK = "gapless_playback";
    private static PlayerPreferences instance;

    private final SharedPreferences preferences;

    private PlayerPreferences(Context context) {
        // The application context is stored, so the shared instance never holds on to the Activity
        // or Service that first asked for it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static PlayerPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerPreferences(context);
        }
        return instance;
    }

    public boolean isGaplessPlayback() {
        return preferences.getBoolean(GAPLESS_PLAYBACK, false);
    }
}
