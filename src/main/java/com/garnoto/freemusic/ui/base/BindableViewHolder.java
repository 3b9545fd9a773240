/*
 * RecyclerView holder in which setPosition records the item position and then calls the subclass's
 * bindView to fill the row.
 */
package com.garnoto.freemusic.ui.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BindableViewHolder extends RecyclerView.ViewHolder {
    private int position;

    public BindableViewHolder(View itemView) {
        super(itemView);
    }

    public void setPosition(int position) {
        this.position = position;
        bindView();
    }

    protected abstract void bindView();
}
