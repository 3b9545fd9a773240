/*
 * Stand-in for the maker's private com.utility library (no registry serves it): tells a listener
 * when the soft keyboard shows or hides, judged from how much of the content view's height its
 * visible frame leaves uncovered.
 */
package com.utility;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

public class KeyboardUtils {

    public interface SoftKeyboardToggleListener {
        void onToggleSoftKeyboard(boolean isVisible);
    }

    public static void addKeyboardToggleListener(Activity activity, SoftKeyboardToggleListener listener) {
        final View root = activity.findViewById(android.R.id.content);
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int covered = root.getRootView().getHeight() - visible.height();
            // More than a quarter of the window covered counts as the keyboard being up.
            listener.onToggleSoftKeyboard(covered > root.getRootView().getHeight() / 4);
        });
    }
}
