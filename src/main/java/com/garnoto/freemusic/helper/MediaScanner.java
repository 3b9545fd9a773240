/*
 * Builds the app's song list from the platform media index and keeps it in step with audio files
 * on disk. startScan runs a media-index query, which also rebuilds folder records and saves songs
 * to the app database, together with a purge of songs whose files are gone. It does this on an io
 * thread and hands the result to the listener on the main thread. scanForNewFiles walks external
 * storage and any SD card for audio paths, passes paths the index lacks to
 * MediaStoreHelper.scanMediaFile, and calls startScan when anything differs. Every subscriber path
 * ends in deliverSongs, which clears isScanning and posts SONG_LIST_CHANGED before calling the
 * listener.
 */
package com.garnoto.freemusic.helper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.storage.MediaStoreHelper;
import com.garnoto.freemusic.storage.StorageHelper;
import com.garnoto.freemusic.util.CommonUtils;
import com.garnoto.freemusic.data.DatabaseManager;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.data.models.Song;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.jaudiotagger.audio.AudioFileIO;

public class MediaScanner {
    private final Context context;
    private final ScanListener listener;
    /**
     * Set true only by startScan and cleared only by deliverSongs on the main thread. It is
     * volatile so a read from any thread sees the latest value.
     */
    private volatile boolean isScanning = false;
    /**
     * Written by the zip function on an io thread and read by the main-thread subscriber to build
     * the toast text. The zip function resets it to 0 on each run.
     */
    private volatile int newSongCount = 0;

    public MediaScanner(Context context, ScanListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public boolean isScanning() {
        return isScanning;
    }

    /**
     * Start scan songs.
     */
    public void startScan() {
        // Set before the streams start, so isScanning() stays true until deliverSongs runs.
        isScanning = true;

        DebugLog.loge("Start");

        if (listener != null) {
            listener.onScanStart();
        }

        // Both sources are synchronous creates, so on the io thread the media query runs first and
        // the missing-song purge second. zip waits for one emission from each and keeps only the
        // song list; the boolean only marks that the purge finished.
        Observable.zip(queryLocalSongs(), deleteMissingSongs(), (songs, flag) -> songs)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<Song>>) this::deliverSongs, (Consumer<Throwable>) e -> {
                    // On any error the message is toasted and an empty list is still delivered, so
                    // isScanning is cleared and the listener still gets onSongsLoaded.
                    CommonUtils.showToast(context, e.getMessage());
                    deliverSongs(new ArrayList<>());
                });
    }

    /**
     * Scan for new files.
     * After until finish, start scanning if there is new songs added
     */
    public void scanForNewFiles() {
        DebugLog.loge("Start");

        if (listener != null) {
            listener.onScanStart();
        }

        // Pairs the media-index songs with every audio path found by walking storage.
        Observable.zip(queryLocalSongs(), collectMusicPaths(), (songs, paths) -> {
            // Check if there is are songs.
            // If the number of file paths is larger than [songs], then there are new added songs

            newSongCount = 0;
            // Paths are compared to songs whatever the counts, since MediaStore also holds songs in
            // folders that the walk skips.
            if (songs != null) {
                // Gathers the indexed file paths from getData so each walked path can be tested
                // for membership.
                List<String> mp3Files = new ArrayList<>();
                for (int i = 0; i < songs.size(); i++) {
                    mp3Files.add(songs.get(i).getData());
                }

                for (int i = 0; i < paths.size(); i++) {
                    if (!mp3Files.contains(paths.get(i))) {
                        newSongCount++;
                        DebugLog.logd("tellAndroidAboutFile:\n" + paths.get(i));
                        // Hands each unmatched path to MediaStoreHelper.scanMediaFile before
                        // startScan queries the index again.
                        MediaStoreHelper.scanMediaFile(context, paths.get(i));
                    }
                }
            }
            // True whenever the counts differ, including when there are fewer paths than songs, or
            // a path is new. Example: 120 paths and 118 songs with two unmatched paths gives true
            // and newSongCount = 2.
            return songs == null || paths.size() != songs.size() || newSongCount > 0;
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<Boolean>) shouldRescan -> {
                    DebugLog.loge("End Scan - shouldRescanMusic: " + shouldRescan);
                    // The singular label is used only when newSongCount is exactly 1. Example: 100
                    // paths and 101 songs with no unmatched path still rescans, and the toast uses
                    // the plural label with a count of 0.
                    if (shouldRescan) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(context.getString(R.string.lbl_found)).append(" ").append(newSongCount).append(" ");
                        if (newSongCount == 1) {
                            sb.append(context.getString(R.string.lbl_new_song));
                        } else {
                            sb.append(context.getString(R.string.lbl_new_songs));
                        }
                        UtilsLib.showToast(context, sb.toString());
                        // startScan queries the index again and ends with its own deliverSongs, so
                        // this branch calls deliverSongs only once.
                        startScan();
                    } else {
                        // When nothing changed, the listener receives an empty list rather than
                        // the songs just read.
                        deliverSongs(new ArrayList<>());
                    }
                }, (Consumer<Throwable>) e -> {
                    CommonUtils.showToast(context, e.getMessage());
                    deliverSongs(new ArrayList<>());
                });
    }

    /**
     * Query from media store
     *
     * @return List of songs
     */
    private Observable<List<Song>> queryLocalSongs() {
        // Runs queryMediaStore when subscribed and emits its list once. The emission is skipped if
        // downstream was disposed during the query.
        return Observable.create((ObservableOnSubscribe<List<Song>>) emitter -> {

            List<Song> songs = queryMediaStore();

            if (!emitter.isDisposed()) {
                emitter.onNext(songs);
                emitter.onComplete();
            }
        });
    }

    /**
     * Delete songs that do not exist.
     */
    private Observable<Boolean> deleteMissingSongs() {
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // The true emitted below carries no data; it only lets zip know the purge has
            // returned.
            DatabaseManager.getInstance().getHelper().scanAndDeleteMissingSongs();
            if (!emitter.isDisposed()) {
                emitter.onNext(true);
                emitter.onComplete();
            }
        });
    }

    /**
     * Collect all music file paths.
     */
    private Observable<List<String>> collectMusicPaths() {
        return Observable.create((ObservableOnSubscribe<List<String>>) emitter -> {
            // Any walk error is logged, and the paths gathered before the failure are still
            // emitted.
            ArrayList<String> foundMusicFiles = new ArrayList<>();

            try {
                File externalPath = Environment.getExternalStorageDirectory();
                String sdCardPath = StorageHelper.getSdCardPath(context);

                // Primary external storage is walked first, then the SD card root, but only when
                // StorageHelper gives a non-empty path.
                collectMusicFiles(externalPath, foundMusicFiles);

                if (sdCardPath != null && !sdCardPath.isEmpty()) {
                    File sdPath = new File(sdCardPath);
                    collectMusicFiles(sdPath, foundMusicFiles);
                }
            } catch (Exception e) {
                DebugLog.loge(e);
            }

            if (!emitter.isDisposed()) {
                emitter.onNext(foundMusicFiles);
                emitter.onComplete();
            }
        });
    }

    /**
     * Recursion runs through the FilenameFilter. listFiles calls the filter for each entry, and
     * the filter descends into directories and appends supported audio paths to musicFiles. The
     * array listFiles returns is discarded.
     */
    public void collectMusicFiles(File root, List<String> musicFiles) {
        FilenameFilter filter = (dir, filename) -> {
            boolean success = false;

            StringBuilder sb = new StringBuilder();
            sb.append(dir.getAbsolutePath()).append("/").append(filename);

            // Readability, hidden state and .nomedia are checked on the parent dir; dot segments
            // and Android folders are checked on the full path string. Example:
            // root/Music/.cache/a.mp3 fails on "/.", and root/Android fails on the "/Android"
            // suffix.
            if (dir.canRead() && !dir.isHidden()
                    && !sb.toString().contains("/.")
                    && !sb.toString().contains("/Android/")
                    && !sb.toString().endsWith("/Android")
                    && !isNoMediaDir(dir)) {
                File temp = new File(dir, filename);
                if (temp.isDirectory()) {
                    collectMusicFiles(temp, musicFiles);
                } else if (StorageHelper.isSupportedAudioName(temp.getPath())) {
                    musicFiles.add(temp.getPath());
                }

                // The return value only decides inclusion in the discarded array; the real output
                // is what was added to musicFiles.
                success = true;
            }

            return success;
        };

        try {
            // Exceptions thrown while listing are logged, so one unreadable branch does not stop
            // the rest of the walk.
            root.listFiles(filter);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    /**
     * Returns true when the directory name starts with a dot or the directory holds a .nomedia
     * file. Any exception yields false.
     */
    public boolean isNoMediaDir(File dir) {
        boolean success = false;

        try {
            success = dir.getName().startsWith(".");
            if (!success) {
                File temp = new File(dir, ".nomedia");
                success = temp.exists();
            }
        } catch (Exception e) {
        }

        return success;
    }

    /**
     * Single end point for both scan methods. The flag is cleared and the event posted before the
     * listener runs. If the listener throws, the error is logged and the listener is called again
     * with an empty list. A second throw propagates.
     */
    protected void deliverSongs(List<Song> songs) {
        DebugLog.loge("End");
        isScanning = false;
        EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_LIST_CHANGED));
        try {
            if (listener != null) {
                listener.onSongsLoaded(songs);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
            if (listener != null) {
                listener.onSongsLoaded(new ArrayList<>());
            }
        }
    }

    /**
     * Returns null when there is no context. Otherwise it reads every external audio row, drops
     * rows whose file is missing, builds Song objects with folder ids, and saves all of them in
     * one call.
     */
    private List<Song> queryMediaStore() {
        if (context == null) {
            return null;
        }

        ContentResolver cr = context.getContentResolver();
        List<Song> songs = new ArrayList<>();
        List<Folder> folderList = new ArrayList<>();

        // Folder records are cleared first, so this pass recreates each folder from the parents of
        // the songs it finds.
        DatabaseManager.getInstance().getHelper().deleteAllFolders();

        try {
            Cursor cursor = cr.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{
                            MediaStore.Audio.Media._ID,
                            MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.TRACK,
                            MediaStore.Audio.Media.YEAR,
                            MediaStore.Audio.Media.DURATION,
                            MediaStore.Audio.Media.DATA,
                            MediaStore.Audio.Media.DATE_MODIFIED,
                            MediaStore.Audio.Media.ALBUM_ID,
                            MediaStore.Audio.Media.ALBUM,
                            MediaStore.Audio.Media.ARTIST_ID,
                            MediaStore.Audio.Media.ARTIST
                    },

                    null,
                    null, null);

            DebugLog.loge("Start");

            if (cursor != null) {
                // On an empty cursor, moveToFirst leaves it after the last row, so the loop body
                // never runs.
                cursor.moveToFirst();
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    try {
                        // Indexes follow the projection order, from 0 for _ID to 10 for ARTIST.
                        // Index 1 (TITLE) is never read; the display name comes from the file name
                        // instead.
                        int songId = cursor.getInt(0);
                        int trackNumber = cursor.getInt(2);
                        int year = cursor.getInt(3);
                        long duration = cursor.getLong(4);
                        String path = cursor.getString(5);
                        long dateModified = cursor.getLong(6);
                        int albumId = cursor.getInt(7);
                        String album = cursor.getString(8);
                        int artistId = cursor.getInt(9);
                        String artistName = cursor.getString(10);

                        File file = new File(path);

                        if (!file.exists()) {
                            DebugLog.loge("Path not exist: " + path);
                            continue;
                        }

                        // Strips the last extension, so "Track 01.mp3" becomes "Track 01". A name
                        // without a dot makes substring throw, and the per-row catch then skips
                        // that song.
                        String displayName = file.getName().substring(0, file.getName().lastIndexOf("."));

                        // The header's track length is in seconds and is scaled to milliseconds,
                        // so 215 becomes 215000. If the read fails, duration stays 0.
                        if (duration == 0) {
                            try {
                                duration = AudioFileIO.read(file).getAudioHeader().getTrackLength() * 1000;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Null album and artist names are replaced with the literal "<unknown>"
                        // before the Song is built.
                        if (album == null) {
                            album = "<unknown>";
                        }

                        if (artistName == null) {
                            artistName = "<unknown>";
                        }

                        Song song = new Song(songId, displayName, trackNumber, year, duration, path,
                                dateModified, albumId, album, artistId, artistName);

                        // Generate folder
                        try {
                            File parent = new File(path).getParentFile();
                            if (parent.exists()) {
                                // When assignFolderId returns false for this parent path, a new
                                // Folder is saved and its getId() is put on the song. The folder
                                // is also added to folderList so later songs from the same
                                // directory can match it.
                                if (!CommonUtils.assignFolderId(parent.getPath(), folderList, song)) {
                                    Folder folder = new Folder(parent.getName(), parent.getPath(), parent.lastModified());
                                    DatabaseManager.getInstance().getHelper().saveFolder(folder);
                                    song.setFolderId(folder.getId());
                                    folderList.add(folder);
                                }
                            }
                        } catch (Exception e) {
                            // A folder failure is only logged; the song is still added below.
                            DebugLog.loge(e);
                        }

                        songs.add(song);
                    } catch (Exception e) {
                        DebugLog.loge(e);
                    }
                }
                cursor.close();
            }

            try {
                DebugLog.loge("start save");
                // All songs are saved in one call after the loop. If saving fails, the error is
                // logged and the list is still returned.
                DatabaseManager.getInstance().getHelper().saveSongs(songs);
                DebugLog.loge("Load file finish");
            } catch (Exception e) {
                DebugLog.loge(e);
            }
        } catch (Exception e) {
            DebugLog.loge(e);
        }

        return songs;
    }

    /**
     * onScanStart is called when either scan method begins. onSongsLoaded is called from
     * deliverSongs on the main thread.
     */
    public interface ScanListener {
        void onScanStart();

        void onSongsLoaded(List<Song> songs);
    }

}
