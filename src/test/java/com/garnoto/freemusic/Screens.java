package com.garnoto.freemusic;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.garnoto.freemusic.ui.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Drives the app's screens as a user does. */
final class Screens {
    private Screens() {
    }

    /** Starts the app from its launcher screen and lets the library scan finish. */
    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Waits.run(1000);
        return main;
    }

    /** The view of a main tab: 0 songs, 1 albums, 2 artists, 3 playlists, 4 folders, 5 settings. */
    static View tab(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.pager_main);
        pager.setCurrentItem(position);
        Waits.run(0);
        return page(pager, position).getView();
    }

    /** The page a pager shows at position, which after a restore is not its adapter's getItem. */
    static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    /** Clicks, and waits as a user does for the screen to answer. */
    static void click(View view) {
        view.performClick();
        Waits.run(500);
    }

    /** A list laid out on a phone-sized screen, so its rows exist. */
    static RecyclerView list(View screen, int id) {
        return laidOut(screen.findViewById(id));
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types text, unless null, into the open dialog's input and presses its positive button. */
    static void answer(String text) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        if (text != null) {
            dialog.getInputEditText().setText(text);
        }
        click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
