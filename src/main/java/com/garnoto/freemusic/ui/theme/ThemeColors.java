package com.garnoto.freemusic.ui.theme;

/**
 * The colour resources of one theme. Screens compare themes with equals to repaint only on a
 * change.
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

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ThemeColors)) {
            return false;
        }
        ThemeColors other = (ThemeColors) o;
        return backgroundRes == other.backgroundRes && statusBarColorRes == other.statusBarColorRes
                && gradientStart == other.gradientStart && gradientEnd == other.gradientEnd
                && itemBackground == other.itemBackground;
    }

    @Override
    public int hashCode() {
        return backgroundRes * 31 + statusBarColorRes;
    }
}
