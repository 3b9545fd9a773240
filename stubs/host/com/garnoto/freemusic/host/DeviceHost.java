/*
 * Host stand-in: does the Android host's part for a run under Robolectric. It puts the sample
 * music (stubs/media) on the emulated external storage, registers the media store stand-in,
 * grants the storage permissions, gives the MediaPlayer shadow each file's duration, and runs the
 * app's services: it creates them, answers bindService with their binders and hands them the
 * intents that the app starts them with, which Robolectric only records.
 */
package com.garnoto.freemusic.host;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import com.garnoto.freemusic.observer.ObserverService;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.pservices.MusicService;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public class DeviceHost {

    /** The sample music, relative to the project's root where Maven runs. */
    public static final Path MEDIA = Paths.get("stubs", "media");

    private static final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private static Application application;
    private static int startId;

    public static void install(Application app) throws Exception {
        newProcess();
        application = app;
        services.clear();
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
        run(MusicService.class);
        run(ObserverService.class);
    }

    /**
     * Runs after runs share one JVM, where a device would start the app in a new process: the
     * event bus, the service connection and the click debouncing start afresh.
     */
    private static void newProcess() throws ReflectiveOperationException {
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        MusicController.musicService = null;
        Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicksEnabled.setAccessible(true);
        clicksEnabled.set(null, true);
    }

    private static void run(Class<? extends Service> type) {
        ServiceController<? extends Service> controller = Robolectric.buildService(type).create();
        services.put(type.getName(), controller);
        ComponentName name = new ComponentName(application, type);
        Intent intent = new Intent().setComponent(name);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent, name,
                controller.get().onBind(intent));
    }

    public static <T extends Service> T service(Class<T> type) {
        return type.cast(services.get(type.getName()).get());
    }

    /** Hands each intent the app started a service with to that service. */
    public static void deliverStartedServices() {
        ShadowApplication shadow = Shadows.shadowOf(application);
        Intent intent;
        while ((intent = shadow.getNextStartedService()) != null) {
            ServiceController<? extends Service> controller = services.get(intent.getComponent().getClassName());
            if (controller != null) {
                controller.withIntent(intent).startCommand(0, ++startId);
            }
        }
    }

    /** A sample file's place on the emulated external storage, e.g. "Music/Coastline/Salt Air.mp3". */
    public static File file(String relativePath) {
        return new File(Environment.getExternalStorageDirectory(), relativePath);
    }
}
