/*
 * Logs the wake-up and calls ObserverService.launchIfNeeded, which does nothing on API 26 and
 * above.
 */
package com.garnoto.freemusic.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.utility.DebugLog;

public class WakeupReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DebugLog.loge("Wake up device");
        ObserverService.launchIfNeeded(context);
    }
}
