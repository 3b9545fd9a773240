/*
 * Keeps one process-wide instance whose current ThemeColors is always an element of THEMES, chosen
 * by its array index. load reads the saved index, or 0 when nothing is saved. Until load runs, the
 * first theme is current. setCurrentTheme writes the index to preferences and then updates the
 * field, so the choice survives a restart and is what load finds next time.
 */
package com.garnoto.freemusic.ui.theme;

import android.content.Context;

import com.garnoto.freemusic.R;
import com.utility.SharedPreference;

/**
 * Gives the theme that screens paint themselves with, out of the themes ChangeThemeActivity
 * offers. The choice is kept in preferences and read back by App at start.
 */
public class ThemeManager {
    private static final String KEY_THEME = "com.garnoto.freemusic.mp3.garnotoTHEME";
    public static final ThemeColors[] THEMES = {
            new ThemeColors(R.color.theme_background, R.color.theme_status_bar,
                    R.color.theme_gradient_start, R.color.theme_gradient_end, R.color.theme_item_background),
            new ThemeColors(R.color.theme_teal_background, R.color.theme_teal_status_bar,
                    R.color.theme_teal_gradient_start, R.color.theme_teal_gradient_end, R.color.theme_teal_item_background),
            new ThemeColors(R.color.theme_plum_background, R.color.theme_plum_status_bar,
                    R.color.theme_plum_gradient_start, R.color.theme_plum_gradient_end, R.color.theme_plum_item_background),
    };

    private static final ThemeManager instance = new ThemeManager();

    private ThemeColors currentTheme = THEMES[0];

    public static ThemeManager getInstance() {
        return instance;
    }

    public ThemeColors getCurrentTheme() {
        return currentTheme;
    }

    /**
     * The stored value is used directly as an index, so it must lie between 0 and THEMES.length -
     * 1.
     */
    public void load(Context context) {
        currentTheme = THEMES[SharedPreference.getInt(context, KEY_THEME, 0)];
    }

    /**
     * index must be within THEMES; it is saved exactly as given, then used to pick the theme.
     */
    public void setCurrentTheme(Context context, int index) {
        SharedPreference.setInt(context, KEY_THEME, index);
        currentTheme = THEMES[index];
    }
}
