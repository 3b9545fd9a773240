/*
 * Drives the folder watcher end to end on the simulated device. The test starts the observing
 * service, makes audio files arrive in watched and newly made folders, and polls the MediaStore
 * until each file has a row. It delivers started services itself through DeviceHost after each
 * step that may queue one. Two smaller tests check the intent that a folder creation produces and
 * the receivers matched for boot and unlock.
 */
package com.garnoto.freemusic;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.os.FileObserver;
import android.provider.MediaStore;

import com.garnoto.freemusic.host.DeviceHost;
import com.garnoto.freemusic.observer.ObserverService;
import com.garnoto.freemusic.observer.PathObserver;
import com.garnoto.freemusic.observer.StartupReceiver;
import com.garnoto.freemusic.observer.WakeupReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FolderWatchTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceHost.install(app);
    }

    private boolean known(File file) {
        // Queued service starts run first, so any scan the watcher asked for has happened before
        // the lookup; a match needs exactly one row with that path.
        DeviceHost.deliverStartedServices();
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Audio.Media.DATA + "=?", new String[]{file.getPath()}, null)) {
            return c.getCount() == 1;
        }
    }

    /** Writes the file beside its folder, then moves it in whole, as a download finishes. */
    private static File arrive(File sample, File folder, String name) throws Exception {
        // The partial copy sits in the folder's parent under a .part name, so the target folder
        // only gains the finished file through the move.
        File partial = new File(folder.getParentFile(), name + ".part");
        Files.copy(sample.toPath(), partial.toPath());
        File file = new File(folder, name);
        Files.move(partial.toPath(), file.toPath());
        return file;
    }

    @Test
    public void newAudioInWatchedFoldersIsHandedToTheMediaStore() throws Exception {
        app.startService(new Intent(app, ObserverService.class).setAction("com.tohsoft.filemanager.start_observe"));
        DeviceHost.deliverStartedServices();
        File sample = DeviceHost.file("Music/Coastline/Salt Air.mp3");

        File inWatched = arrive(sample, DeviceHost.file("Music/Coastline"), "Harbor.mp3");
        Waits.until(() -> known(inWatched));
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DATE_ADDED}, MediaStore.Audio.Media.DATA + "=?",
                new String[]{inWatched.getPath()}, null)) {
            c.moveToFirst();
            // DATE_ADDED is in seconds, so it is compared with the current time in milliseconds
            // divided by 1000.
            assertTrue(c.getLong(0) <= System.currentTimeMillis() / 1000);
        }

        File newFolder = DeviceHost.file("Music/Live");
        assertTrue(newFolder.mkdir());
        // Creating the folder is expected to make the watcher queue a service start; once that is
        // delivered, the new folder is watched and the next arrival is picked up.
        Waits.until(() -> shadowOf(app).peekNextStartedService() != null);
        DeviceHost.deliverStartedServices();
        File inNewFolder = arrive(sample, newFolder, "Encore.mp3");
        Waits.until(() -> known(inNewFolder));
    }

    @Test
    public void aNewFolderEventCarriesItsPathToTheService() {
        File folder = DeviceHost.file("Music");
        // The mask combines FileObserver.CREATE with one more flag bit; the name is relative to
        // the observed folder, and the intent's path joins it back on with a slash.
        new PathObserver(app, folder.getPath()).onEvent(FileObserver.CREATE | 0x40000000, "Live");
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals("com.tohsoft.filemanager.add_path", intent.getAction());
        assertEquals(folder.getPath() + "/Live", intent.getStringExtra("path"));
    }

    @Test
    public void bootAndWakeUpBroadcastsReachTheReceivers() {
        // Each query asks the package manager which receivers match the broadcast; only the first
        // match is checked.
        List<ResolveInfo> boot = app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0);
        assertEquals(StartupReceiver.class.getName(), boot.get(0).activityInfo.name);
        List<ResolveInfo> wake = app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_USER_PRESENT), 0);
        assertEquals(WakeupReceiver.class.getName(), wake.get(0).activityInfo.name);
    }
}
