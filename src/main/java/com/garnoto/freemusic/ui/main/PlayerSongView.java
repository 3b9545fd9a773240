/*
 * Shows a compact now-playing bar with title, artist, cover art, a progress bar and play, next and
 * previous buttons, all driven by static MusicController calls. The layout is inflated and
 * EventBus is registered in onCreate and released in onDestroy, lifecycle callbacks from
 * LifecycleFrameLayout rather than the constructor. Song and button state refresh through
 * PlaybackListener callbacks, which MainActivity registers on service connect, and through
 * ServiceHolder events that carry a PlayerState. Progress is polled every 250 ms while playing,
 * and tapping the bar opens PlayerActivity with request code 12, which
 * MainActivity.onActivityResult checks.
 */
package com.garnoto.freemusic.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.events.ServiceHolder;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.pservices.listener.PlaybackListener;
import com.garnoto.freemusic.services.player.PlayerState;
import com.garnoto.freemusic.ui.base.lifecycle.LifecycleFrameLayout;
import de.hdodenhof.circleimageview.CircleImageView;
import com.garnoto.freemusic.ui.player.PlayerActivity;
import com.garnoto.freemusic.util.CommonUtils;
import com.utility.DebugLog;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Play song controls for playing screens
 */
public class PlayerSongView extends LifecycleFrameLayout implements PlaybackListener {
    @BindView(R.id.tv_playing_song_title)
    TextView tvPlayingSongTitle;
    @BindView(R.id.tv_playing_song_author)
    TextView tvPlayingSongAuthor;
    @BindView(R.id.iv_playing_play)
    AppCompatImageView ivPlayingPlay;
    @BindView(R.id.iv_cover_playing_song)
    CircleImageView ivCoverPlayingSong;
    @BindView(R.id.pb_playing_song)
    ProgressBar pbPlayingSong;
    @BindView(R.id.pb_progressbar)
    ProgressBar pbProgressbar;

    private View rootView;
    private Context context;
    private Song playingSong;
    /**
     * Created with the view; startProgressUpdates recreates it only if it is null.
     */
    private Handler handler = new Handler();
    /**
     * Duration of the shown song, 0 when no song is shown; the progress runnable passes it with
     * the current position to CommonUtils.percentage.
     */
    private long playingDuration;

    public PlayerSongView(Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // The context is the hosting activity, which onOpenPlayerScreen later casts to Activity.
        context = getBaseActivity();

        rootView = LayoutInflater.from(context).inflate(R.layout.subview_home_player, null);
        addView(rootView);

        ButterKnife.bind(this, rootView);

        EventBus.getDefault().register(this);
        resetProgressBar();
        updateSongInfo();
    }

    /**
     * Progress is tracked as a value out of 100.
     */
    private void resetProgressBar() {
        pbPlayingSong.setProgress(0);
        pbPlayingSong.setMax(100);
    }

    /**
     * Reads the current song and queue from MusicController. If the song's file path is missing on
     * disk, the bar hides, playback pauses, and the method returns before the play button is
     * updated. If the existence check throws, the error is printed and the song is still shown.
     * With no current song, the bar hides only when the queue is null or empty; otherwise its
     * visibility is left as it was.
     */
    public void updateSongInfo() {
        DebugLog.loge("setPlayingSongInfo - Playing queue: " + MusicController.getQueue().size());
        playingSong = MusicController.getCurrentSong();
        playingDuration = 0;

        if (playingSong != null && playingSong.data != null && !playingSong.data.isEmpty()) {
            try {
                //Alway check to make sure the song file is exists in the file system
                if (!new File((playingSong.data)).exists()) {
                    //Also hide the current play song
                    setVisibility(GONE);

                    MusicController.pause();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            playingDuration = playingSong.duration;
            setVisibility(VISIBLE);
            tvPlayingSongTitle.setText(playingSong.title);
            tvPlayingSongAuthor.setText(playingSong.getArtistName());
            CommonUtils.loadSongArtWithSize(context, playingSong.data, R.drawable.ic_img_song_default, ivCoverPlayingSong);
            startProgressUpdates();
        } else {
            //Check again if the list empty
            if (MusicController.getQueue() == null || MusicController.getQueue().isEmpty()) {
                setVisibility(GONE);
            }
        }
        updatePlayButton();
    }

    public void updatePlayButton() {
        if (MusicController.isPlaying()) {
            ivPlayingPlay.setImageResource(R.drawable.ic_pause_min);
        } else {
            ivPlayingPlay.setImageResource(R.drawable.ic_play_min);
        }
    }

    private Runnable progressRunnable = null;

    /**
     * The runnable is built once and reused. Removing it before posting keeps a single polling
     * loop however often this method is called. The loop stops itself once playback pauses, and
     * onPlayStateChanged or a STARTED event restarts it.
     */
    public void startProgressUpdates() {
        if (handler == null) {
            handler = new Handler();
        }
        if (progressRunnable == null) {
            progressRunnable = new Runnable() {
                @Override
                public void run() {
                    int curPosition = MusicController.getPlaybackPosition();
                    pbPlayingSong.setProgress(CommonUtils.percentage(curPosition, playingDuration));
                    //Loop
                    if (MusicController.isPlaying()) {
                        handler.postDelayed(this, 250);
                    }
                }
            };
        }
        //Make sure remove all callback before add new one
        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, 250);
    }

    @OnClick(R.id.iv_playing_play)
    void onPlay() {
        if (MusicController.isPlaying()) {
            MusicController.pausePlayback();
        } else {
            MusicController.resumePlayback();
        }
    }

    @OnClick(R.id.iv_playing_next)
    void onPlayNext() {
        MusicController.playNext();
    }

    @OnClick(R.id.iv_playing_prev)
    void onPlayPrev() {
        MusicController.skipPrevious();
    }

    @OnClick(R.id.rl_home_player_container)
    void onOpenPlayerScreen() {
        // Request code 12 makes MainActivity consider an interstitial when the player screen
        // returns.
        Intent intent = new Intent(context, PlayerActivity.class);
        ((Activity) context).startActivityForResult(intent, 12);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ServiceHolder event) {
        if (event.getService() == PlayerState.PREPARING || event.getService() == PlayerState.PREPARED || event.getService() == PlayerState.STARTED) {
            playingSong = MusicController.getCurrentSong();
        }
        if (event.getService() == PlayerState.STARTED) {
            startProgressUpdates();

            updatePlayButton();
        } else if (event.getService() == PlayerState.COMPLETED) {
            updateSongInfo();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    @Override
    public void onConnected() {
        DebugLog.logd("onServiceConnected");
        updateSongInfo();
    }

    @Override
    public void onDisconnected() {
        DebugLog.logd("onServiceDisconnected");
    }

    @Override
    public void onQueueChanged() {
        DebugLog.logd("onQueueChanged");
        updateSongInfo();
    }

    @Override
    public void onMetaChanged() {
        DebugLog.logd("onPlayingMetaChanged");
        updateSongInfo();
    }

    @Override
    public void onPlayStateChanged() {
        DebugLog.logd("onPlayStateChanged");
        updatePlayButton();
        startProgressUpdates();
    }

    @Override
    public void onRepeatModeChanged() {
        DebugLog.logd("onRepeatModeChanged");
    }

    @Override
    public void onShuffleModeChanged() {
        DebugLog.logd("onShuffleModeChanged");
    }

    @Override
    public void onMediaStoreChanged() {
        DebugLog.logd("onMediaStoreChanged");
        updateSongInfo();
    }
}
