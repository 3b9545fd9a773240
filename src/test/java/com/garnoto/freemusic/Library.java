/*
 * Test helper that installs the sample device files and runs MediaScanner's full scan, blocking
 * until the listener gets its first batch of songs and returning that batch.
 */
package com.garnoto.freemusic;

import android.app.Application;

import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.helper.MediaScanner;
import com.garnoto.freemusic.host.DeviceHost;

import java.util.ArrayList;
import java.util.List;

/** The sample music on the device, scanned into the library as the app's start does. */
final class Library {
    private Library() {
    }

    static List<Song> install(Application app) throws Exception {
        DeviceHost.install(app);
        return scan(app);
    }

    static List<String> titles(List<Song> songs) {
        List<String> titles = new ArrayList<>();
        for (Song song : songs) {
            titles.add(song.getTitle());
        }
        return titles;
    }

    static List<Song> scan(Application app) {
        // The anonymous listener can't assign a local variable, so a list holds what it receives;
        // only the first batch delivered is returned.
        List<List<Song>> loaded = new ArrayList<>();
        new MediaScanner(app, new MediaScanner.ScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onSongsLoaded(List<Song> songs) {
                loaded.add(songs);
            }
        }).startScan();
        Waits.until(() -> !loaded.isEmpty());
        return loaded.get(0);
    }
}
