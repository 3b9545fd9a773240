/*
 * Holds no playback state of its own: it reads everything from MusicController's static methods
 * and redraws through updateSong on each playback callback. A handler loop refreshes the position
 * and the progress bar while music plays. Button taps only ask the controller for a change; the
 * callbacks that follow do the redrawing. The loop is cancelled on disconnect and on destroy.
 */
package com.garnoto.freemusic.ui.player;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.pservices.MusicService;
import com.garnoto.freemusic.pservices.listener.PlaybackListener;
import com.garnoto.freemusic.ui.base.lifecycle.LifecycleFrameLayout;
import com.garnoto.freemusic.util.CommonUtils;

/**
 * The player screen's controls: the playing song, its progress, play or pause, previous, next,
 * shuffle and repeat. PlayerActivity registers it as a playback listener while connected.
 */
public class PlayingPlayerView extends LifecycleFrameLayout implements PlaybackListener {
    private final TextView tvTitle;
    private final TextView tvArtist;
    private final TextView tvPosition;
    private final TextView tvDuration;
    private final ProgressBar pbProgress;
    private final Button btnPlay;
    private final Button btnShuffle;
    private final Button btnRepeat;
    private final Handler handler = new Handler();
    /**
     * Posts itself again only while music plays, so after a pause the loop ends after one more
     * update. The next updateSong starts it again.
     */
    private final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (MusicController.isPlaying()) {
                // Half a second, so the position text is never more than 500 ms behind the player.
                handler.postDelayed(this, 500);
            }
        }
    };

    public PlayingPlayerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_playing_player, this, true);
        tvTitle = findViewById(R.id.tv_playing_title);
        tvArtist = findViewById(R.id.tv_playing_artist);
        tvPosition = findViewById(R.id.tv_playing_position);
        tvDuration = findViewById(R.id.tv_playing_duration);
        pbProgress = findViewById(R.id.pb_playing_progress);
        btnPlay = findViewById(R.id.btn_playing_play);
        btnShuffle = findViewById(R.id.btn_playing_shuffle);
        btnRepeat = findViewById(R.id.btn_playing_repeat);
        // The label isn't changed here; onPlayStateChanged redraws it once the controller reports
        // the new state.
        btnPlay.setOnClickListener(v -> {
            if (MusicController.isPlaying()) {
                MusicController.pausePlayback();
            } else {
                MusicController.resumePlayback();
            }
        });
        findViewById(R.id.btn_playing_next).setOnClickListener(v -> MusicController.playNext());
        findViewById(R.id.btn_playing_prev).setOnClickListener(v -> MusicController.skipPrevious());
        // Switches between only two modes: any mode other than shuffle becomes shuffle, and
        // shuffle becomes none.
        btnShuffle.setOnClickListener(v -> MusicController.setShuffleMode(
                MusicController.getShuffleMode() == MusicService.SHUFFLE_MODE_SHUFFLE
                        ? MusicService.SHUFFLE_MODE_NONE : MusicService.SHUFFLE_MODE_SHUFFLE));
        // None, all, then this song.
        btnRepeat.setOnClickListener(v -> MusicController.setRepeatMode((MusicController.getRepeatMode() + 1) % 3));
        // Draws once at construction, so the controller must already have a current song.
        updateSong();
    }

    @Override
    public void onCreate() {
    }

    private void updateSong() {
        Song song = MusicController.getCurrentSong();
        // Requires a current song from the controller, because its title is read directly.
        tvTitle.setText(song.getTitle());
        tvArtist.setText(song.getArtistName());
        btnPlay.setText(MusicController.isPlaying() ? R.string.lbl_pause : R.string.lbl_play);
        btnShuffle.setSelected(MusicController.getShuffleMode() == MusicService.SHUFFLE_MODE_SHUFFLE);
        // The repeat mode is used as an index into repeat_modes, and a negative mode is clamped to
        // 0. The array needs the three entries the repeat button cycles through; for example, mode
        // 2 shows the third label.
        btnRepeat.setText(getResources().getStringArray(R.array.repeat_modes)[Math.max(MusicController.getRepeatMode(), 0)]);
        updateProgress();
        // Removing the callback before posting keeps a single loop running, however many callbacks
        // arrive close together.
        handler.removeCallbacks(progressUpdate);
        handler.postDelayed(progressUpdate, 500);
    }

    private void updateProgress() {
        // Negative values are clamped to 0, so neither the bar's max nor the time text goes below
        // zero.
        int duration = Math.max(MusicController.getDuration(), 0);
        int position = Math.max(MusicController.getPlaybackPosition(), 0);
        tvPosition.setText(CommonUtils.formatDuration(position));
        tvDuration.setText(CommonUtils.formatDuration(duration));
        // Max is set before progress, so the progress is clamped to the current duration and not
        // to the previous song's.
        pbProgress.setMax(duration);
        pbProgress.setProgress(position);
    }

    @Override
    public void onConnected() {
        updateSong();
    }

    @Override
    public void onDisconnected() {
        // Stops the loop without redrawing, so the last values stay on screen.
        handler.removeCallbacks(progressUpdate);
    }

    @Override
    public void onQueueChanged() {
    }

    @Override
    public void onMetaChanged() {
        updateSong();
    }

    @Override
    public void onPlayStateChanged() {
        updateSong();
    }

    @Override
    public void onRepeatModeChanged() {
        updateSong();
    }

    @Override
    public void onShuffleModeChanged() {
        updateSong();
    }

    @Override
    public void onMediaStoreChanged() {
    }

    @Override
    public void onDestroy() {
        // The callbacks are removed before super runs, so the handler can't touch this view once
        // it is torn down.
        handler.removeCallbacks(progressUpdate);
        super.onDestroy();
    }
}
