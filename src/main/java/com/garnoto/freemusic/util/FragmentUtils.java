package com.garnoto.freemusic.util;

import android.support.v4.a.i;
import android.support.v4.a.n;
import android.support.v4.a.t;

public class FragmentUtils {

    /**
     * Replace current fragmet with new fragment.
     */
    public static void replaceFragment(i fragment, boolean addToBackStack, String tag, n fragmentManager, int id) {
        // When the fragment is not added to the back stack, the whole back stack is cleared before
        // the commit.
        t transaction = fragmentManager.a();
        transaction.a(id, fragment, tag);
        if (addToBackStack) {
            transaction.a(tag);
        } else {
            clearBackStack(fragmentManager);
        }
        transaction.c();
    }

    /**
     * Clear backstack.
     */
    public static void clearBackStack(n fragmentManager) {
        // The bound is re-read on every pass while i grows, so the loop can stop early. The check
        // below handles any entries that remain.
        for (int i = 0; i < fragmentManager.d(); i++) {
            fragmentManager.c();
        }

        if (fragmentManager.d() > 0) {
            // 1: pop inclusive
            fragmentManager.a(null, 1);
        }
    }
}
