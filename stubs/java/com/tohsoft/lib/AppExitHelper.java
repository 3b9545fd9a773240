/*
 * Stand-in for the maker's private com.tohsoft.lib library (no registry serves it): its own exit
 * prompt, a plain dialog to exit or stay, shown at most a given number of times in the app's life.
 */
package com.tohsoft.lib;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.utility.SharedPreference;

public class AppExitHelper {

    private static final String KEY_SHOWN_COUNT = "com.tohsoft.lib.EXIT_PROMPT_SHOWN";

    private static volatile boolean exitConfirmed = false;

    /**
     * Shows the prompt unless it has already been shown maxTimes times, and returns whether it
     * showed it. Choosing exit sets isExitConfirmed; the caller waits for that.
     */
    public static boolean showExitPrompt(Activity activity, int maxTimes, String feedbackEmail, String appName) {
        int shown = SharedPreference.getInt(activity, KEY_SHOWN_COUNT, 0);
        if (shown >= maxTimes) {
            return false;
        }
        SharedPreference.setInt(activity, KEY_SHOWN_COUNT, shown + 1);
        new AlertDialog.Builder(activity)
                .setTitle(appName)
                .setMessage("Exit " + appName + "?")
                .setPositiveButton(android.R.string.ok, (dialog, which) -> exitConfirmed = true)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }

    public static boolean isExitConfirmed() {
        return exitConfirmed;
    }

    public static void setExitConfirmed(boolean confirmed) {
        exitConfirmed = confirmed;
    }
}
