/*
 * Lays itself out in code as a dimmed vertical column: a message, then a grant button and a cancel
 * button. It stays over its parent until either button removes it. It must be built with an
 * Activity context and added to a ViewGroup, because the grant handler and dismiss cast to these.
 */
package com.garnoto.freemusic.ui.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnoto.freemusic.R;

/**
 * Full-screen prompt for access to the SD card: its button opens the system's folder picker
 * (request 1006, answered in BaseActivity.onActivityResult) and the prompt goes away.
 */
public class SdCardPermissionView extends LinearLayout {

    public SdCardPermissionView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // An ARGB value with a high alpha byte, giving a mostly opaque black layer over the
        // content below.
        setBackgroundColor(0xE0000000);
        // Because the overlay is clickable, it takes every tap, so the views underneath can't be
        // used while it is shown.
        setClickable(true);

        TextView message = new TextView(context);
        message.setText(R.string.msg_need_sdcard_access_permission);
        message.setTextColor(Color.WHITE);
        message.setGravity(Gravity.CENTER);
        addView(message);

        Button grant = new Button(context);
        grant.setText(R.string.lbl_grant);
        grant.setOnClickListener(v -> {
            // The overlay is removed before the picker starts, so it is already gone when the
            // picker's result comes back.
            dismiss();
            ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1006);
        });
        addView(grant);

        Button cancel = new Button(context);
        cancel.setText(R.string.msg_cancel);
        cancel.setOnClickListener(v -> dismiss());
        addView(cancel);
    }

    /**
     * Needs a parent: calling this after the view has been removed fails on the null getParent.
     */
    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }
}
