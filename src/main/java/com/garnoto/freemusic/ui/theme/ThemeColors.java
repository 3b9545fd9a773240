package com.garnoto.freemusic.ui.theme;

/**
 * The colour resources of one theme. ThemeManager.THEMES holds the only instances, so screens
 * compare them with equals to repaint only on a change.
 */
public class ThemeColors {
    public final int backgroundRes;
    public final int statusBarColorRes;
    public final int gradientStart;
    public final int gradientEnd;
    public final int itemBackground;

    public ThemeColors(int backgroundRes, int statusBarColorRes, int gradientStart, int gradientEnd, int itemBackground) {
        this.backgroundRes = backgroundRes;
        this.statusBarColorRes = statusBarColorRes;
        this.gradientStart = gradientStart;
        this.gradientEnd = gradientEnd;
        this.itemBackground = itemBackground;
    }
}
