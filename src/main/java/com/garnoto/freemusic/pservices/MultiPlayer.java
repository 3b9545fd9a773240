/*
 * Plays tracks through MediaPlayer for the Playback interface, preparing each source
 * synchronously. With gapless playback enabled in PlayerPreferences, setNextDataSource prepares a
 * second player on the same audio session and chains it to the current one; onCompletion then
 * swaps it in and reports onTrackWentToNext, otherwise onTrackEnded. The prepared flag gates the
 * playing, duration and position queries.
 */
package com.garnoto.freemusic.pservices;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.PowerManager;
import android.util.Log;
import android.widget.Toast;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.pservices.image.PlayerPreferences;
import com.garnoto.freemusic.pservices.playback.Playback;

public class MultiPlayer
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Playback {

	public static final String TAG = MultiPlayer.class.getSimpleName();
	private MediaPlayer currentPlayer = new MediaPlayer();
	/**
	 * Preloaded player for the following track, or null when gapless playback is off or nothing is
	 * queued.
	 */
	private MediaPlayer nextPlayer;
	private Context context;
	private PlaybackListener listener;
	private boolean prepared = false;

	public MultiPlayer(final Context context) {
		this.context = context;
		currentPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
	}

	@Override
	public boolean setDataSource(final String path) {
		prepared = false;
		prepared = setDataSourceOn(currentPlayer, path);
		if (prepared) {
			// A new current track drops any previously chained next player.
			setNextDataSource(null);
		}
		return prepared;
	}

	private boolean setDataSourceOn(final MediaPlayer player, String path) {
		if (context == null) {
			return false;
		}
		try {
			// reset returns the player to idle so a new source can be set; any exception in this
			// sequence returns false and leaves the player unprepared.
			player.reset();
			player.setOnPreparedListener(null);
			if (path.startsWith("content://")) {
				player.setDataSource(context, Uri.parse(path));
			} else {
				player.setDataSource(path);
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepare();
		} catch (Exception e) {
			return false;
		}
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		// Announces the audio session so audio effect apps can attach; for the next player the id
		// still matches because it was given the current player's session.
		final Intent intent = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
		intent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, getAudioSessionId());
		intent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, context.getPackageName());
		intent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC);
		context.sendBroadcast(intent);
		return true;
	}

	@Override
	public void setNextDataSource(final String path) {
		if (context == null) return;
		try {
			// Detaches any existing chain first; an IllegalStateException means the current player
			// is not initialized, so nothing changes.
			currentPlayer.setNextMediaPlayer(null);
		} catch (IllegalArgumentException e) {
			Log.i(TAG, "Next media player is current one, continuing");
		} catch (IllegalStateException e) {
			Log.e(TAG, "Media player not initialized!");
			return;
		}
		if (nextPlayer != null) {
			nextPlayer.release();
			nextPlayer = null;
		}
		// Without a path or with gapless playback off, the method ends here with no next player.
		if (path == null || !PlayerPreferences.getInstance(context).isGaplessPlayback()) {
			return;
		}
		nextPlayer = new MediaPlayer();
		nextPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		nextPlayer.setAudioSessionId(getAudioSessionId());
		if (setDataSourceOn(nextPlayer, path)) {
			try {
				currentPlayer.setNextMediaPlayer(nextPlayer);
			} catch (IllegalArgumentException | IllegalStateException e) {
				Log.e(TAG, "setNextDataSource: setNextMediaPlayer()", e);
				if (nextPlayer != null) {
					nextPlayer.release();
					nextPlayer = null;
				}
			}
		} else {
			if (nextPlayer != null) {
				nextPlayer.release();
				nextPlayer = null;
			}
		}
	}

	@Override
	public void setListener(final PlaybackListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean isPrepared() {
		return prepared;
	}

	@Override
	public boolean start() {
		try {
			currentPlayer.start();
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	public void reset() {
		currentPlayer.reset();
		prepared = false;
	}

	@Override
	public void release() {
		reset();
		currentPlayer.release();
		if (nextPlayer != null) nextPlayer.release();
	}

	@Override
	public boolean pause() {
		try {
			currentPlayer.pause();
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	@Override
	public boolean isPlaying() {
		// An unprepared player counts as not playing, without being queried.
		return prepared && currentPlayer.isPlaying();
	}

	@Override
	public int getDuration() {
		// -1 means unknown, when not prepared or on a state error; getPosition follows the same
		// rule.
		int duration = -1;
		if (prepared) {
			try {
				duration = currentPlayer.getDuration();
			} catch (IllegalStateException ignored) {
			}
		}
		return duration;
	}

	@Override
	public int getPosition() {
		int position = -1;
		if (prepared) {
			try {
				position = currentPlayer.getCurrentPosition();
			} catch (IllegalStateException ignored) {
			}
		}
		return position;
	}

	@Override
	public int seekTo(int whereto) {
		try {
			currentPlayer.seekTo(whereto);
			// Returns the requested position, not the one reached, or -1 on a state error.
			return whereto;
		} catch (IllegalStateException e) {
			return -1;
		}
	}

	@Override
	public boolean setVolume(float vol) {
		try {
			currentPlayer.setVolume(vol, vol);
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	@Override
	public int getAudioSessionId() {
		return currentPlayer.getAudioSessionId();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// The failed player is released and replaced by a fresh unprepared one with the same wake
		// mode, so later calls act on a usable object.
		prepared = false;
		currentPlayer.release();
		currentPlayer = new MediaPlayer();
		currentPlayer.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		if (context != null) {
			Toast.makeText(context, context.getResources().getString(R.string.unplayable_file), Toast.LENGTH_SHORT).show();
		}
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Switch to the preloaded player if there is one, else report the end of the track
		if (mp == currentPlayer && nextPlayer != null) {
			// The next player was chained with setNextMediaPlayer and is already playing, so only
			// the references change and the finished player is released.
			prepared = false;
			currentPlayer.release();
			currentPlayer = nextPlayer;
			prepared = true;
			nextPlayer = null;
			if (listener != null) {
				listener.onTrackWentToNext();
			}
		} else {
			if (listener != null) {
				listener.onTrackEnded();
			}
		}
	}

}
