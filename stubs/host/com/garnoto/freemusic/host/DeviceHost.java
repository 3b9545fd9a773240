/*
 * Host stand-in: does the Android host's part for a run under Robolectric. It puts the sample
 * music (stubs/media) on the emulated external storage, registers the media store stand-in,
 * grants the storage permissions and gives the MediaPlayer shadow each file's duration.
 */
package com.garnoto.freemusic.host;

import android.Manifest;
import android.app.Application;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

public class DeviceHost {

    /** The sample music, relative to the project's root where Maven runs. */
    public static final Path MEDIA = Paths.get("stubs", "media");

    public static void install(Application app) throws IOException {
        Path storage = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> files = Files.walk(MEDIA)) {
            for (Path source : (Iterable<Path>) files::iterator) {
                Path target = storage.resolve(MEDIA.relativize(source).toString());
                if (Files.isDirectory(source)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(source, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(new AudioFileMediaInfo());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A sample file's place on the emulated external storage, e.g. "Music/Coastline/Salt Air.mp3". */
    public static File file(String relativePath) {
        return new File(Environment.getExternalStorageDirectory(), relativePath);
    }
}
