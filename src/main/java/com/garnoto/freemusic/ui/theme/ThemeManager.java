package com.garnoto.freemusic.ui.theme;

import com.garnoto.freemusic.R;

/**
 * Gives the theme that screens paint themselves with.
 */
public class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();

    private final ThemeColors currentTheme = new ThemeColors(R.color.theme_background, R.color.theme_status_bar,
            R.color.theme_gradient_start, R.color.theme_gradient_end, R.color.theme_item_background);

    public static ThemeManager getInstance() {
        return instance;
    }

    public ThemeColors getCurrentTheme() {
        return currentTheme;
    }
}
