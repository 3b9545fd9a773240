package com.garnoto.freemusic.pservices.playback;

/**
 * The player MusicService plays through; MultiPlayer is the one it uses.
 */
public interface Playback {

    boolean setDataSource(String path);

    void setNextDataSource(String path);

    void setListener(PlaybackListener listener);

    boolean isPrepared();

    boolean start();

    void release();

    boolean pause();

    boolean isPlaying();

    int getDuration();

    int getPosition();

    int seekTo(int position);

    boolean setVolume(float volume);

    int getAudioSessionId();

    interface PlaybackListener {
        /** The preloaded next track took over without a gap. */
        void onTrackWentToNext();

        /** The track played to its end and nothing was preloaded. */
        void onTrackEnded();
    }
}
