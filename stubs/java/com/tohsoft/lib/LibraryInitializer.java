/*
 * Stand-in for the maker's private com.tohsoft.lib library (no registry serves it): its start-up
 * hook, which has nothing to set up here.
 */
package com.tohsoft.lib;

import android.app.Activity;

public class LibraryInitializer {

    public static void init(Activity activity) {
    }
}
