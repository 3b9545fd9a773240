/*
 * Host stand-in: tells Robolectric's MediaPlayer shadow how long each audio file under external
 * storage plays, read from the file by jaudiotagger, so that playback reaches a track's end as on
 * a device. A source that is no such file is unknown, and setDataSource fails for it.
 */
package com.garnoto.freemusic.host;

import android.os.Environment;

import org.jaudiotagger.audio.AudioFileIO;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

public class AudioFileMediaInfo implements ShadowMediaPlayer.MediaInfoProvider {

    @Override
    public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
        File file = find(Environment.getExternalStorageDirectory(), dataSource);
        if (file == null) {
            return null;
        }
        try {
            int duration = (int) (AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
            return new ShadowMediaPlayer.MediaInfo(duration, 0);
        } catch (Exception e) {
            return null;
        }
    }

    private static File find(File dir, DataSource dataSource) {
        File[] children = dir.listFiles();
        if (children == null) {
            return null;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                File found = find(child, dataSource);
                if (found != null) {
                    return found;
                }
            } else if (DataSource.toDataSource(child.getAbsolutePath()).equals(dataSource)) {
                return child;
            }
        }
        return null;
    }
}
