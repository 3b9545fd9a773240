/*
 * Small display and drawable helpers that read the default display's size in pixels, load a
 * drawable by resource id with a theme, and tint a loaded drawable through the app-theme helper
 * library; getTintedDrawable chains the loader and the tint step.
 */
package com.garnoto.freemusic.pservices.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.Display;
import android.view.WindowManager;

public class DisplayHelper {

    public static Point getScreenSize(Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static Drawable getDrawable(Resources res, int id, Resources.Theme theme) {
        // From Lollipop on the framework loader takes the theme directly; older releases go
        // through VectorDrawableCompat, which can inflate vector resources there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return res.getDrawable(id, theme);
        } else {
            return VectorDrawableCompat.create(res, id, theme);
        }
    }

    public static Drawable getTintedDrawable(Context context, int res, int color) {
        // The context's own resources and theme are used, so theme attributes inside the drawable
        // resolve against that context.
        Drawable d = getDrawable(context.getResources(), res, context.getTheme());
        return com.kabouzeid.appthemehelper.util.TintHelper.createTintedDrawable(d, color);
    }

}
