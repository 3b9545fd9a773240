/*
 * Starts the folder observer through ObserverService.launchIfNeeded whenever a broadcast reaches
 * this receiver.
 */
package com.garnoto.freemusic.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class StartupReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context ctx, Intent intent) {
		ObserverService.launchIfNeeded(ctx);
	}
}
