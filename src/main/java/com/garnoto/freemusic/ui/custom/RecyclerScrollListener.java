package com.garnoto.freemusic.ui.custom;

import android.support.v7.widget.RecyclerView;

/**
 * Tells a list screen to hide its search box when the list is scrolled down and to show it again
 * when it is scrolled up.
 */
public abstract class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 20;
    private int scrolled = 0;
    private boolean visible = true;

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (scrolled > THRESHOLD && visible) {
            onHide();
            visible = false;
            scrolled = 0;
        } else if (scrolled < -THRESHOLD && !visible) {
            onShow();
            visible = true;
            scrolled = 0;
        }
        if ((visible && dy > 0) || (!visible && dy < 0)) {
            scrolled += dy;
        }
    }

    public abstract void onHide();

    public abstract void onShow();
}
