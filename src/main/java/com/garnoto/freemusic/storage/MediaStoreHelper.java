/*
 * Keeps MediaStore rows in step with audio, image and video files on disk. Each path is sorted
 * into the image, audio, video or general files table by StorageHelper's checks, tested in that
 * order, and rows are matched on the _data column. Renaming and deleting change the physical file
 * first through StorageHelper and touch MediaStore only after that succeeds. Rewriting a song's
 * row gives it a new _ID, so replaceSongInMediaStore reads that id back and copies it into the
 * song and into its first matching MusicController queue entry.
 */
package com.garnoto.freemusic.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.pservices.MusicController;
import com.garnoto.freemusic.util.CommonUtils;
import com.utility.DebugLog;
import com.utility.UtilsLib;

import java.io.File;

public class MediaStoreHelper {
    /**
     * Returns the number of rows removed from the table the path belongs to, 0 if no row has that
     * exact path, or -1 when none of the four checks matches and nothing is deleted. The image
     * test comes first, so a path passing both the image and the audio check is deleted from the
     * image table only.
     */
    public static int deleteMediaByPath(Context context, String data) {
        ContentResolver contentResolver = context.getContentResolver();
        int deleted = -1;

        if (StorageHelper.isImageFile(data)) {
            deleted = contentResolver.delete(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?",
                    new String[]{data});
        } else if (StorageHelper.isSupportedAudioName(data)) {
            deleted = contentResolver.delete(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Audio.Media.DATA + "=?",
                    new String[]{data});
        } else if (StorageHelper.isVideoFile(data)) {
            deleted = contentResolver.delete(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Video.Media.DATA + "=?",
                    new String[]{data});
        } else if (StorageHelper.isSupportedFile(data)) {
            deleted = contentResolver.delete(
                    MediaStore.Files.getContentUri("external"),
                    MediaStore.Files.FileColumns.DATA + "=?",
                    new String[]{data});
        }

        return deleted;
    }

    /**
     * Below API 24 the system scanner is asked by broadcast to index the file, using the file URI
     * that getUriForPath returns there; from 24 on a row is written directly, with only the name,
     * MIME type and dates filled in.
     */
    public static void scanMediaFile(Context context, String data) {
        if (Build.VERSION.SDK_INT < 24) {
            sendScanBroadcast(context, CommonUtils.getUriForPath(context, data));
        } else {
            insertMediaRecord(context, data);
        }
    }

    public static void sendScanBroadcast(Context context, Uri uri) {
        // Failures while building or sending the broadcast are logged and swallowed, so callers
        // get no signal that the scan was not requested.
        try {
            Intent scanMedia = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanMedia.setData(uri);
            context.sendBroadcast(scanMedia);
        } catch (Exception e) {
            DebugLog.loge(e);
        }
    }

    private static void insertMediaRecord(Context context, String data) {
        File file = new File(data);
        ContentValues values = new ContentValues();
        // Title and display name both take the full file name with its extension, e.g. "a.mp3".
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, CommonUtils.getMimeType(data));
        // These date columns hold seconds, hence the millisecond clock divided by 1000; the two
        // reads may differ by one second at a boundary.
        values.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);

        Uri external_uri = null;
        // The _data column has the same name in every MediaStore table, so this key fits whichever
        // URI is chosen below.
        values.put(MediaStore.Images.ImageColumns.DATA, data);
        if (StorageHelper.isImageFile(data)) {
            external_uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (StorageHelper.isSupportedAudioName(data)) {
            external_uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (StorageHelper.isVideoFile(data)) {
            external_uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            // Unlike deleteMediaByPath, no path is skipped: anything not image, audio or video
            // goes to the general files table.
            external_uri = MediaStore.Files.getContentUri("external");
        }

        // The returned row URI is discarded, and the MIME type may be null when getMimeType knows
        // no type for the extension.
        context.getContentResolver().insert(external_uri, values);
    }

    /**
     * Re-inserts the song into the MediaStore and updates its cursor id here and in the play queue.
     *
     * @return true if the new record was inserted
     */
    public static boolean replaceSongInMediaStore(Context context, Song song) {
        boolean success = false;

        if (context != null) {
            // The audio table is chosen from where the path lives, and the same URI serves both
            // the delete and the insert, so the new row lands where the old one was.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(song.getData());

            // The old row is dropped before the insert; its count is not checked, so a path with
            // no existing row is simply inserted.
            context.getContentResolver().delete(uri,
                    MediaStore.MediaColumns.DATA + "=?",
                    new String[]{song.getData()});

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, song.getData());
            values.put(MediaStore.MediaColumns.TITLE, song.getTitle());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/*");
            values.put(MediaStore.Audio.Media.ARTIST, song.getArtistName());
            values.put(MediaStore.Audio.Media.ALBUM, song.getAlbumName());
            values.put(MediaStore.Audio.Media.ALBUM_ID, song.getAlbumId());
            values.put(MediaStore.Audio.Media.DURATION, song.getDuration());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, true);

            // The insert assigns a fresh _ID, which the song and its queue entry do not yet know.
            Uri newUri = context.getContentResolver().insert(uri, values);
            if (newUri != null) {
                success = true;

                // The queue is matched on the song's old cursor id, so this loop must run before
                // the song's own id is replaced below; only the first matching entry is updated,
                // and success does not depend on finding one.
                for (Song song_queue : MusicController.getQueue()) {
                    if (song_queue.getCursorId() == song.getCursorId()) {
                        song_queue.setCursorId(getInsertedId(context, newUri));
                        song_queue.setAlbumName(song.getAlbumName());
                        song_queue.setAlbumId(song.getAlbumId());
                        song_queue.setArtistName(song.getArtistName());
                        song_queue.setArtistId(song.getArtistId());
                        break;
                    }
                }

                // getInsertedId runs a second query here instead of reusing the value given to the
                // queue entry; both read the same new row.
                song.setCursorId(getInsertedId(context, newUri));
            }
        }

        return success;
    }

    /**
     * Reads the _ID of the row a row URI, such as one returned by insert, points to. It expects
     * the URI to resolve to a row: exceptions from the query or the cursor reach the caller, and
     * finally closes the cursor on every exit.
     */
    public static int getInsertedId(Context context, Uri uri) {
        Cursor cursor = null;

        try {
            String[] projection = {MediaStore.MediaColumns._ID};
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int columnId = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
            cursor.moveToFirst();
            return cursor.getInt(columnId);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * The extension must carry its dot, e.g. "song" + ".mp3" gives "song.mp3". If the file rename
     * fails, its message is shown as a toast and false is returned with MediaStore untouched.
     */
    public static boolean renameSong(Context context, Song song, String newFilename, String extension) {
        boolean success = false;

        if (context != null) {
            String new_full_filename = newFilename + extension;

            //Rename physical file
            FileOperationResult result = StorageHelper.renameFile(context, new_full_filename, song.getData());
            if (!result.isSuccess()) {
                UtilsLib.showToast(context, result.getMessage());
            } else {
                // The new path is the old parent directory plus the new name, e.g.
                // "/music/old.mp3" becomes "/music/song.mp3".
                String new_data = song.getData().substring(0, song.getData().lastIndexOf("/")) + File.separator + new_full_filename;

                //Rename in MediaStore: the row of the old path goes too
                deleteMediaByPath(context, song.getData());
                // The old-path row is removed before setData, since afterwards the song holds only
                // the new path. The title takes the name without extension, the file name takes it
                // with. The cursor id is left as is so replaceSongInMediaStore can still find the
                // queue entry by it.
                song.setTitle(newFilename);
                song.setNameFile(new_full_filename);
                song.setData(new_data);

                // The MediaStore step decides the result: a successful file rename whose insert
                // fails still returns false.
                success = MediaStoreHelper.replaceSongInMediaStore(context, song);
            }
        }

        return success;
    }

    /**
     * Returns true only when the file deletion succeeds and the MediaStore delete does not throw;
     * zero deleted rows still counts as success.
     */
    public static boolean deleteAudioFile(Context context, String path) {
        boolean result = false;

        if (context != null) {
            //Try deleting physical file
            StorageHelper storageHelper = new StorageHelper();
            FileOperationResult deleteResult = storageHelper.deleteFile(context, new File(path));

            if (deleteResult.isSuccess()) {
                try {
                    //Delete from Media Store
                    Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
                    // Runs only after the file is gone; if this throws, the error is logged and
                    // false is returned although the file no longer exists.
                    context.getContentResolver().delete(uri,
                            MediaStore.Audio.Media.DATA + "=?",
                            new String[] {path});

                    result = true;
                } catch (Exception e) {
                    DebugLog.loge(e);
                }
            }
        }

        return result;
    }

}
