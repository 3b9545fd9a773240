/*
 * Checks what a scan of the sample device puts in the database: four tagged songs, two folders,
 * and albums and artists grouped from the songs. It also checks that later scans drop deleted
 * files and pick up new ones. setUp only installs the files, and each test scans for itself so it
 * can act before or between scans.
 */
package com.garnoto.freemusic;

import android.app.Application;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.helper.MediaScanner;
import com.garnoto.freemusic.helper.SongGrouper;
import com.garnoto.freemusic.host.DeviceHost;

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

@RunWith(RobolectricTestRunner.class)
public class LibraryScanTest {
    private Application app;
    private GreenDAOHelper db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DeviceHost.install(app);
        db = DatabaseManager.getInstance().getHelper();
    }

    private List<Song> scan() {
        return Library.scan(app);
    }

    @Test
    public void scanFillsTheLibraryWithTaggedSongsAndFolders() {
        // The scan's returned batch and the stored list must agree, with four songs each.
        assertEquals(4, scan().size());
        List<Song> songs = db.getSongList();
        assertEquals(4, songs.size());
        Song salt = db.getSongByPath(DeviceHost.file("Music/Coastline/Salt Air.mp3").getPath());
        assertEquals("Salt Air", salt.getTitle());
        assertEquals("Harbor Lights", salt.getArtistName());
        assertEquals("Coastline", salt.getAlbumName());
        assertEquals(2, salt.getTrackNumber());
        // Duration is in milliseconds; the sample lasts about three seconds, so a 500 ms margin
        // either side is allowed.
        assertTrue(salt.getDuration() > 2500 && salt.getDuration() < 3500);

        List<Folder> folders = db.getFoldersList();
        assertEquals(2, folders.size());
        // Coastline is expected first, with its two songs.
        assertEquals("Coastline", folders.get(0).getName());
        assertEquals(2, folders.get(0).getSongList().size());

        // After the file is deleted, a full rescan must remove its song: 4 becomes 3 and the path
        // lookup yields null.
        assertTrue(DeviceHost.file("Music/Coastline/Salt Air.mp3").delete());
        assertEquals(3, scan().size());
        assertEquals(3, db.getSongList().size());
        assertEquals(null, db.getSongByPath(DeviceHost.file("Music/Coastline/Salt Air.mp3").getPath()));
    }

    @Test
    public void albumsAndArtistsGroupFromTheSongs() {
        List<Song> songs = scan();
        // blockingFirst waits for the grouping's first emission; the two albums have two tracks
        // each.
        List<Album> albums = SongGrouper.groupSongsByAlbum(songs).blockingFirst();
        assertEquals(2, albums.size());
        for (Album album : albums) {
            assertEquals(2, album.getNoOfTracks());
        }
        List<Artist> artists = SongGrouper.groupSongsByArtist(songs).blockingFirst();
        assertEquals(2, artists.size());
        for (Artist artist : artists) {
            // The artist name is the failure message, so a miscount shows which artist broke.
            assertEquals(artist.getArtistName(), 2, artist.getNoOfTracks());
            assertEquals(artist.getArtistName(), 1, artist.getNoOfAlbums());
        }
    }

    @Test
    public void rescanHandsANewFileToTheMediaStoreAndAddsIt() throws Exception {
        scan();
        File added = DeviceHost.file("Music/Slow Hours/Night Bus.mp3");
        // The new file is a byte copy of Lantern Walk; the test expects Night Owls as its artist
        // and the file's own name, Night Bus, as its title.
        Files.copy(DeviceHost.file("Music/Slow Hours/Lantern Walk.mp3").toPath(), added.toPath());
        // A one-element array lets the anonymous listener set a flag that the wait can read; only
        // a non-empty batch counts as done.
        boolean[] done = {false};
        new MediaScanner(app, new MediaScanner.ScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onSongsLoaded(List<Song> songs) {
                done[0] = !songs.isEmpty();
            }
        }).scanForNewFiles();
        Waits.until(() -> done[0]);
        Song song = db.getSongByPath(added.getPath());
        assertEquals("Night Bus", song.getTitle());
        assertEquals("Night Owls", song.getArtistName());
        // The four songs from the first scan plus the new one make five.
        assertEquals(5, db.getSongList().size());
    }
}
