/*
 * Builds artist and album summaries from a song list, each emitted once by an Observable that
 * calls onNext and then onComplete when subscribed. The bump helpers scan a working list for an
 * exact name match, increment a counter on the first match, and report whether one was found. The
 * grouping loops add a new entry with count 1 whenever a helper returns false. An exception while
 * handling one song is logged and that song is skipped, so the totals omit it.
 */
package com.garnoto.freemusic.helper;

import io.reactivex.Observable;

import android.content.ContentUris;
import android.net.Uri;

import com.garnoto.freemusic.data.models.Album;
import com.garnoto.freemusic.data.models.Artist;
import com.garnoto.freemusic.data.models.Song;
import com.utility.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class SongGrouper {

    /**
     * Example: songs (A,X), (B,Y), (B,X). The first song creates A with 1 track and 1 album, plus
     * album X. The second creates B and Y. The third bumps B to 2 tracks, but X already exists
     * from A, so B's album count stays 1.
     */
    public static Observable<List<Artist>> groupSongsByArtist(List<Song> songs) {
        return Observable.create(singleEmitter -> {
            List<Artist> artists = new ArrayList<>();
            // Used only to detect when an album name first appears; it is never emitted.
            List<Album> albums = new ArrayList<>();
            if (songs != null && !songs.isEmpty()) {

                // Artwork URIs are this base plus the song's album id, for example id 42 becomes
                // .../albumart/42.
                Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                for (Song song : songs) {
                    try{
                        // String.valueOf turns a null artist name into the text "null", so such
                        // songs group together instead of being rejected by the helper's null
                        // check.
                        boolean knownArtist = bumpArtistTrackCount(String.valueOf(song.artistName), artists, song);
                        if (!knownArtist) {
                            Uri albumArtworkUri = ContentUris.withAppendedId(artworkUri, song.albumId);
                            artists.add(new Artist(String.valueOf(song.artistName), 1, 1, albumArtworkUri));
                        }

                        // Albums are matched by name only, not albumId, so different albums with
                        // the same name merge. A known artist's album count is bumped only when a
                        // new album name first appears; a new artist already counts its first one.
                        if (!bumpAlbumTrackCount(String.valueOf(song.albumName), albums, song)) {
                            Uri albumArtworkUri = ContentUris.withAppendedId(artworkUri, song.albumId);
                            albums.add(new Album(song.albumId, String.valueOf(song.albumName), song.getArtistName(), 1, albumArtworkUri));
                            if (knownArtist) bumpArtistAlbumCount(song.artistName, artists);
                        }
                    } catch (Exception ex) {
                        DebugLog.loge(ex);
                    }
                }

            }

            // A null or empty input still emits one empty list before completing.
            singleEmitter.onNext(artists);
            singleEmitter.onComplete();
        });
    }
    /**
     * Groups by album name only; each album keeps the id, artist and artwork of the first song
     * seen with that name, and later songs only raise its track count.
     */
    public static Observable<List<Album>> groupSongsByAlbum(List<Song> songs) {
        return Observable.create(singleEmitter -> {
            List<Album> albums = new ArrayList<>();
            if (songs != null && !songs.isEmpty()) {
                Uri artworkUri = Uri.parse("content://media/external/audio/albumart");
                for (Song song : songs) {
                    try{
                        if (!bumpAlbumTrackCount(String.valueOf(song.albumName), albums, song)) {
                            Uri albumArtworkUri = ContentUris.withAppendedId(artworkUri, song.albumId);
                            albums.add(new Album(song.albumId, String.valueOf(song.albumName), String.valueOf(song.artistName), 1, albumArtworkUri));
                        }
                    }catch (Exception ex) {
                        DebugLog.loge(ex);
                    }
                }
            }

            singleEmitter.onNext(albums);
            singleEmitter.onComplete();
        });
    }

    /**
     * Returns false for a null or empty name, an empty list or no match. The caller then adds a
     * new artist, so every song with an empty name gets its own entry.
     */
    public static boolean bumpArtistTrackCount(String artistName, List<Artist> list, Song song) {
        if(artistName == null || artistName.isEmpty()) {
            return false;
        }
        if (list.isEmpty()) {
            return false;
        } else {
            for (Artist artist : list) {
                if(artist == null) {
                    continue;
                }
                try{
                    if(artist.getArtistName() != null && artist.getArtistName().equals(artistName)) {
                        artist.setNoOfTracks(artist.getNoOfTracks() + 1);
                        return true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * The same scan as for artists, applied to album names: the first exact match gains a track
     * and true is returned.
     */
    public static boolean bumpAlbumTrackCount(String albumName, List<Album> list, Song song) {
        if(albumName == null || albumName.isEmpty()) {
            return false;
        }
        if (list.isEmpty()) {

            return false;
        } else {
            for (Album album : list) {
                if(album == null) {
                    continue;
                }
                try{
                    if(album.getAlbumName() != null && album.getAlbumName().equals(albumName)) {
                        album.setNoOfTracks(album.getNoOfTracks() + 1);
                        return true;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Adds one album to the first artist with an exactly matching name; if there is no match, or
     * the name is null or empty, nothing changes.
     */
    public static void bumpArtistAlbumCount(String artistName, List<Artist> list) {
        if(artistName == null || artistName.isEmpty()) {
            return;
        }
        if (list.isEmpty()) {

        } else {
            for (Artist artist : list) {
                if(artist == null) {
                    continue;
                }
                try{
                    if(artist.getArtistName() != null && artist.getArtistName().equals(artistName)) {
                        artist.setNoOfAlbums(artist.getNoOfAlbums() + 1);
                        break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }
}
