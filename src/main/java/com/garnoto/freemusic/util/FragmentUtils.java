/*
 * Replaces the fragment in a container. When the new fragment is not added to the back stack, the
 * stack is emptied first so the new fragment becomes the root screen.
 */
package com.garnoto.freemusic.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * Replace current fragmet with new fragment.
     */
    public static void replaceFragment(Fragment fragment, boolean addToBackStack, String tag, FragmentManager fragmentManager, int id) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(id, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        } else {
            // The stack is emptied before commit, so the popped entries are gone before the
            // replace is applied.
            clearBackStack(fragmentManager);
        }
        transaction.commit();
    }

    /**
     * Clear backstack.
     */
    public static void clearBackStack(FragmentManager fragmentManager) {
        // The count is reread after each pop while i grows. Example: with 3 entries, pops at i=0
        // and i=1 leave 1, and the loop stops at i=2. The call below removes whatever the loop
        // leaves.
        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
            fragmentManager.popBackStackImmediate();
        }

        if (fragmentManager.getBackStackEntryCount() > 0) {
            // 1: pop inclusive
            fragmentManager.popBackStack(null, 1);
        }
    }
}
