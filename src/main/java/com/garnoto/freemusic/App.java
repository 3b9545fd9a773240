package com.garnoto.freemusic;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.ui.custom.glide.audiocover.AudioCover;
import com.garnoto.freemusic.ui.custom.glide.audiocover.AudioCoverLoader;
import com.garnoto.freemusic.ui.theme.ThemeManager;

import java.io.InputStream;

/**
 * Opens the library database, restores the chosen theme and teaches Glide to read embedded
 * covers.
 */
public class App extends Application {
    /** The free (lite) build, which shows the banner on the exclude screen. */
    public static boolean isLite = true;

    @Override
    public void onCreate() {
        super.onCreate();
        DatabaseManager.getInstance().open(this);
        ThemeManager.getInstance().load(this);
        Glide.get(this).register(AudioCover.class, InputStream.class, new AudioCoverLoader.Factory());
    }
}
