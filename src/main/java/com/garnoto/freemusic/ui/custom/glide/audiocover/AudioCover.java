package com.garnoto.freemusic.ui.custom.glide.audiocover;

/**
 * A Glide model for the cover embedded in an audio file; AudioCoverLoader loads it.
 */
public class AudioCover {
    public final String filePath;

    public AudioCover(String filePath) {
        this.filePath = filePath;
    }
}
