/*
 * Builds a vertical column of tappable swatches in code, one for each entry of
 * ThemeManager.THEMES, each painted with a gradient made from that theme's background and
 * status-bar colours. A tap goes through ThemeManager first, which saves the index and swaps the
 * in-memory theme. Only then is the event posted, so a subscriber that reads getCurrentTheme on
 * CHANGE_THEME already gets the new colours.
 */
package com.garnoto.freemusic.ui.theme;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.ui.base.BaseActivity;
import com.garnoto.freemusic.util.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists the themes as gradient swatches. A tap keeps that theme, tells the open screens with
 * CHANGE_THEME and closes.
 */
public class ChangeThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Each row is 96 dp converted to pixels; at density 3.0 that is 288 px, truncated by the
        // int cast.
        int height = (int) (96 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < ThemeManager.THEMES.length; i++) {
            ThemeColors theme = ThemeManager.THEMES[i];
            View swatch = new View(this);
            swatch.setBackground(CommonUtils.createGradientBackground(this, theme.backgroundRes, theme.statusBarColorRes));
            // The loop counter is not effectively final, so the lambda needs this copy to remember
            // which theme its swatch stands for.
            final int index = i;
            swatch.setOnClickListener(v -> {
                ThemeManager.getInstance().setCurrentTheme(this, index);
                EventBus.getDefault().post(MediaEventType.CHANGE_THEME);
                finish();
            });
            list.addView(swatch, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        setContentView(list);
        // The black shows wherever the swatch rows don't fill the screen.
        list.setBackgroundColor(ContextCompat.getColor(this, android.R.color.black));
    }
}
