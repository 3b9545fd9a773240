/*
 * Sets a song as the ringtone, deferring the work when the WRITE_SETTINGS permission is missing.
 * setRingtone stores the song and requests the permission. The hosting screen must forward its
 * result to onActivityResult, which retries with the stored song.
 */
package com.garnoto.freemusic.helper;

import android.content.Context;
import android.content.Intent;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.data.models.Song;

/**
 * Sets a song as ringtone, asking for the {@code WRITE_SETTINGS} permission
 * first when it hasn't been granted yet.
 */
public class RingtoneSetter {
    private final Context context;
    /**
     * The last song waiting for the permission; it is not cleared after the retry.
     */
    private Song pendingSong;

    public RingtoneSetter(Context context) {
        this.context = context;
    }

    public void setRingtone(Song song) {
        if (!CommonUtils.canWriteSettings(context)) {
            this.pendingSong = song;
            CommonUtils.requestWriteSettings(context);
        } else {
            CommonUtils.setAsRingtone(context, song);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // result of the write-settings permission request
            case 10: {
                // Only request code 10 is handled, and the granted state is checked directly
                // instead of reading resultCode or data. The retry goes back through setRingtone,
                // so the permission is checked again.
                if (CommonUtils.canWriteSettings(context)) {
                    if (pendingSong != null) setRingtone(pendingSong);
                } else {
                    CommonUtils.showToast(context,
                            context.getString(R.string.lbl_alert_write_settings_has_been_denied));
                }
                break;
            }
        }
    }
}
