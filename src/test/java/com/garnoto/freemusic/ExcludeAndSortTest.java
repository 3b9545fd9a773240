/*
 * Checks, against a library freshly scanned from the sample device (four songs in two albums), how
 * excluding and including songs changes the song, album and artist lists. It also checks that sort
 * choices persist in AppPreferences and drive the database queries. Each test starts from setUp's
 * install and scan and relies on the fixture's fixed names and durations.
 */
package com.garnoto.freemusic;

import android.app.Application;

import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.local.dao.GreenDAOHelper;
import com.garnoto.freemusic.data.local.preferences.AppPreferences;
import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.data.models.sorts.AlbumSort;
import com.garnoto.freemusic.data.models.sorts.ArtistSort;
import com.garnoto.freemusic.data.models.sorts.PlaylistSort;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.garnoto.freemusic.helper.LibraryActionHandler;
import com.garnoto.freemusic.helper.LibraryAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExcludeAndSortTest {
    private Application app;
    private GreenDAOHelper db;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Library.install(app);
        db = DatabaseManager.getInstance().getHelper();
    }

    @Test
    public void excludingAnAlbumHidesItsSongsUntilTheyAreIncluded() {
        // Excluding the two-track Coastline album happens asynchronously, so the test polls the
        // excluded list until both songs appear before checking the other lists.
        new LibraryActionHandler(app).handleAction(new Album(0, "Coastline", "Harbor Lights", 2, null), LibraryAction.EXCLUDE);
        Waits.until(() -> db.getExcludeSongList(SongSort.NAME, true).size() == 2);
        assertEquals(2, db.getSongList(SongSort.NAME, true).size());
        // The no-argument getSongList also drops excluded songs: 4 minus 2 leaves 2.
        assertEquals(2, db.getSongList().size());
        assertEquals(0, db.getSongListInAlbum("Coastline", SongSort.NAME, true).size());

        // Both songs left belong to Night Owls' Slow Hours album, so the artist count staying at 2
        // proves that this exclusion does not reach the artist list.
        db.excludeSongs(db.getSongList(SongSort.NAME, true).subList(0, 1), true);
        assertEquals("excluded from the song list only", 1, db.getSongList(SongSort.NAME, true).size());
        assertEquals("but still in its artist's list", 2, db.getSongListOfArtist("Night Owls", SongSort.NAME, true).size());

        // Passing the whole excluded list restores all four songs and leaves nothing excluded.
        db.includeSongs(db.getExcludeSongList(SongSort.NAME, true));
        assertEquals(4, db.getSongList(SongSort.NAME, true).size());
        assertEquals(0, db.getExcludeSongList(SongSort.NAME, true).size());
    }

    @Test
    public void sortsKeepTheirFieldAndDirection() {
        // On a fresh install the song sort is NAME, ascending.
        assertEquals(SongSort.NAME, AppPreferences.getSongSort(app));
        assertEquals(true, AppPreferences.isSongSortAscending(app));
        AppPreferences.setSongSort(app, SongSort.DURATION);
        AppPreferences.setSongSortAscending(app, false);
        List<Song> songs = db.getSongList(AppPreferences.getSongSort(app), AppPreferences.isSongSortAscending(app));
        // Durations are in milliseconds; with DURATION descending, the longest sample (about 3000)
        // comes first and index 3, the last of four, is about 2000, each within 400.
        assertEquals(3000, songs.get(0).getDuration(), 400);
        assertEquals(2000, songs.get(3).getDuration(), 400);

        AppPreferences.setAlbumSort(app, AlbumSort.NO_OF_TRACKS);
        AppPreferences.setArtistSort(app, ArtistSort.NO_OF_ALBUMS);
        AppPreferences.setArtistSortAscending(app, false);
        assertEquals(AlbumSort.NO_OF_TRACKS, AppPreferences.getAlbumSort(app));
        assertEquals(ArtistSort.NO_OF_ALBUMS, AppPreferences.getArtistSort(app));
        assertEquals(false, AppPreferences.isArtistSortAscending(app));

        // The two playlists differ only in name and their two trailing numbers; with DATE_ADDED
        // descending, Newer is expected first.
        db.savePlayList(new Playlist(null, "Older", false, 1, 1));
        db.savePlayList(new Playlist(null, "Newer", false, 2, 2));
        AppPreferences.setPlaylistSort(app, PlaylistSort.DATE_ADDED);
        AppPreferences.setPlaylistSortAscending(app, false);
        assertEquals("Newer", db.getPlaylistList(AppPreferences.getPlaylistSort(app),
                AppPreferences.isPlaylistSortAscending(app)).get(0).getPlaylistName());
    }
}
