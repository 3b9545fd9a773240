/*
 * Maps media button key events to playback actions sent to MusicService. Most keys send their
 * action on the first key-down; the headset hook is counted instead, and once 400 ms pass without
 * another press a handler message turns one, two or three clicks into toggle pause, skip or
 * rewind. The click count, last click time and wake lock are static and shared by every call.
 */
package com.garnoto.freemusic.pservices;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;

public class MediaButtonIntentReceiver extends BroadcastReceiver {
	public static final String TAG = MediaButtonIntentReceiver.class.getSimpleName();

	private static PowerManager.WakeLock wakeLock = null;
	/**
	 * Clicks in the current burst; reset when a press comes 400 ms or more after the previous one,
	 * and after a third click.
	 */
	private static int clickCount = 0;
	private static long lastClickTime = 0;

	@SuppressLint("HandlerLeak")
	private static Handler mediaHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				// Headset button clicks, arg1 holds the click count
				case 2:
					String command = null;
					switch (msg.arg1) {
						case 1:
							command = "com.garnoto.freemusic.mp3.garnoto.togglepause";
							break;
						case 2:
							command = "com.garnoto.freemusic.mp3.garnoto.skip";
							break;
						case 3:
							command = "com.garnoto.freemusic.mp3.garnoto.rewind";
							break;
					}

					if (command != null) {
						final Context context = (Context) msg.obj;
						sendServiceCommand(context, command);
					}
					break;
			}
			// Runs after every message; the wake lock is released only when no further click
			// message is pending.
			releaseWakeLockIfIdle();
		}
	};

	@Override
	public void onReceive(Context context, Intent intent) {
		// Aborting is attempted only for ordered broadcasts, and keeps lower-priority receivers
		// from also acting on a handled button.
		if (handleMediaButton(context, intent) && isOrderedBroadcast())
			abortBroadcast();
	}

	public static boolean handleMediaButton(Context context, Intent intent) {
		String cmd = null;
		if (Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
			final KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

			if (keyEvent == null) {
				return false;
			} else {

				final int keyCode = keyEvent.getKeyCode();
				final int action = keyEvent.getAction();
				final long eventTime = keyEvent.getEventTime();

				switch (keyCode) {
					case KeyEvent.KEYCODE_MEDIA_STOP:
						cmd = "com.garnoto.freemusic.mp3.garnoto.stop";
						break;
					case KeyEvent.KEYCODE_HEADSETHOOK:
					case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
						cmd = "com.garnoto.freemusic.mp3.garnoto.togglepause";
						break;
					case KeyEvent.KEYCODE_MEDIA_PAUSE:
						cmd = "com.garnoto.freemusic.mp3.garnoto.pause";
						break;
					case KeyEvent.KEYCODE_MEDIA_NEXT:
						cmd = "com.garnoto.freemusic.mp3.garnoto.skip";
						break;
					case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
						cmd = "com.garnoto.freemusic.mp3.garnoto.rewind";
						break;
					case KeyEvent.KEYCODE_MEDIA_PLAY:
						cmd = "com.garnoto.freemusic.mp3.garnoto.play";
						break;
					default:
						break;
				}

				if (cmd != null) {
					// Only the first key-down is handled; key-up events and repeats fall through
					// and return false.
					if (action == KeyEvent.ACTION_DOWN) {
						if (keyEvent.getRepeatCount() == 0) {

							switch (keyCode) {
								case KeyEvent.KEYCODE_HEADSETHOOK:
									// Count quick successive clicks of the headset button
									if (eventTime - lastClickTime >= 400) {
										clickCount = 0;
									}

									clickCount += 1;

									// Each press cancels the pending message and reposts it with
									// the new count. For example, two presses 200 ms apart post
									// arg1 1, then replace it with arg1 2, which fires 400 ms
									// after the second press as skip; a third quick press fires
									// rewind at once.
									mediaHandler.removeMessages(2);
									final Message message = mediaHandler
											.obtainMessage(2, clickCount, 0, context);

									long delay = clickCount >= 3 ? 0 : 400;

									if (clickCount >= 3) {
										clickCount = 0;
									}
									lastClickTime = eventTime;
									sendDelayed(context, message, delay);
									break;

								default:
									sendServiceCommand(context, cmd);
									break;
							}
							return true;
						}
					}
				}
			}
		}
		return false;
	}


	private static void sendServiceCommand(Context context, String command) {
		final Intent intent = new Intent(context, MusicService.class);
		intent.setAction(command);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 the service is started with startForegroundService, so it must call
			// startForeground soon after starting.
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	private static void sendDelayed(Context context, Message msg, long delay) {
		if (wakeLock == null) {
			final PowerManager powerManager = (PowerManager) context.getApplicationContext()
					.getSystemService(Context.POWER_SERVICE);
			wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
					"Phonograph headset button");
			// Not reference counted, so one release frees it however many presses acquired it; the
			// 10 second timeout below frees it even if no message is handled.
			wakeLock.setReferenceCounted(false);
		}
		wakeLock.acquire(10000);
		mediaHandler.sendMessageDelayed(msg, delay);
	}

	private static void releaseWakeLockIfIdle() {
		if (!mediaHandler.hasMessages(2)) {
			if (wakeLock != null) {
				wakeLock.release();
				wakeLock = null;
			}
		}
	}
}
