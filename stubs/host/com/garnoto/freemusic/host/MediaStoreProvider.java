/*
 * Host stand-in: the device's media store (authority "media"), which Robolectric lacks. It keeps
 * one table of audio files, indexed at start from the audio files under external storage, with
 * their tags read by jaudiotagger, as the device's media scanner would; rows are added, updated
 * and deleted through the usual MediaStore URIs, and observers are told. Internal and external
 * volumes, and the audio, files, images and video tables, all stand for this one table.
 */
package com.garnoto.freemusic.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The table is kept in memory only, so each run starts from a fresh scan, while the
        // device's media store keeps its rows across restarts.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE, title TEXT,"
                + " _display_name TEXT, mime_type TEXT, date_added INTEGER, date_modified INTEGER,"
                + " track INTEGER, year INTEGER, duration INTEGER, album TEXT, album_id INTEGER,"
                + " artist TEXT, artist_id INTEGER, is_ringtone INTEGER, is_notification INTEGER,"
                + " is_alarm INTEGER, is_music INTEGER)");
        db.execSQL("CREATE TABLE albums (album_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT UNIQUE)");
        db.execSQL("CREATE TABLE artists (artist_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
        scan(Environment.getExternalStorageDirectory());
        return true;
    }

    /** Indexes the audio files below dir, skipping hidden folders and those holding .nomedia. */
    private void scan(File dir) {
        File[] children = dir.listFiles();
        if (children == null || new File(dir, ".nomedia").exists()) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                scan(child);
            } else if (isAudio(child.getName())) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, child.getAbsolutePath());
                insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }

    static boolean isAudio(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".mp3") || lower.endsWith(".m4a") || lower.endsWith(".ogg")
                || lower.endsWith(".flac") || lower.endsWith(".wav");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] where = withId(uri, selection, selectionArgs);
        // The cursor gets no notification URI, so unlike the device's media store a cursor already
        // handed out does not report later inserts, updates or deletes; observers registered on
        // the resolver are still told through notifyChange.
        return db.query("files", projection, where[0], argsOf(where, selectionArgs), null, null, sortOrder);
    }

    /**
     * Values given win; what they leave out is read from the file, as the device scans a file
     * that is added to it.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        File file = new File(path);
        putIfAbsent(row, MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        putIfAbsent(row, MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
        putIfAbsent(row, MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        putIfAbsent(row, MediaStore.Audio.Media.IS_MUSIC, 1);
        if (isAudio(file.getName()) && file.exists()) {
            readTags(file, row);
        }
        if (row.containsKey(MediaStore.Audio.Media.ALBUM) && !row.containsKey(MediaStore.Audio.Media.ALBUM_ID)) {
            row.put(MediaStore.Audio.Media.ALBUM_ID, idOf("albums", "album", row.getAsString(MediaStore.Audio.Media.ALBUM)));
        }
        if (row.containsKey(MediaStore.Audio.Media.ARTIST)) {
            row.put(MediaStore.Audio.Media.ARTIST_ID, idOf("artists", "artist", row.getAsString(MediaStore.Audio.Media.ARTIST)));
        }
        long id = db.insertWithOnConflict("files", null, row, SQLiteDatabase.CONFLICT_REPLACE);
        if (id < 0) {
            return null;
        }
        Uri inserted = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
        getContext().getContentResolver().notifyChange(inserted, null);
        return inserted;
    }

    private static void readTags(File file, ContentValues row) {
        try {
            AudioFile audio = AudioFileIO.read(file);
            putIfAbsent(row, MediaStore.Audio.Media.DURATION,
                    (long) (audio.getAudioHeader().getPreciseTrackLength() * 1000));
            Tag tag = audio.getTag();
            if (tag != null) {
                putIfAbsent(row, MediaStore.MediaColumns.TITLE, tag.getFirst(FieldKey.TITLE));
                putIfAbsent(row, MediaStore.Audio.Media.ARTIST, tag.getFirst(FieldKey.ARTIST));
                putIfAbsent(row, MediaStore.Audio.Media.ALBUM, tag.getFirst(FieldKey.ALBUM));
                // Only the track number is kept, so a tag of "3/12" gives 3 and text that is no
                // number gives 0; the device's media store also adds the disc number times 1000.
                putIfAbsent(row, MediaStore.Audio.Media.TRACK, number(tag.getFirst(FieldKey.TRACK)));
                putIfAbsent(row, MediaStore.Audio.Media.YEAR, number(tag.getFirst(FieldKey.YEAR)));
            }
        } catch (Exception e) {
            // An unreadable file keeps the values it was given.
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.split("/")[0].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void putIfAbsent(ContentValues row, String key, Object value) {
        if (!row.containsKey(key) && value != null && !"".equals(value)) {
            if (value instanceof String) {
                row.put(key, (String) value);
            } else {
                row.put(key, ((Number) value).longValue());
            }
        }
    }

    private long idOf(String table, String column, String name) {
        ContentValues values = new ContentValues();
        values.put(column, name);
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_IGNORE);
        try (Cursor c = db.query(table, new String[]{column + "_id"}, column + "=?", new String[]{name}, null, null, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String[] where = withId(uri, selection, selectionArgs);
        return changed(db.delete("files", where[0], argsOf(where, selectionArgs)));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String[] where = withId(uri, selection, selectionArgs);
        return changed(db.update("files", values, where[0], argsOf(where, selectionArgs)));
    }

    /** Tells observers of the audio table, as the device's media store does. */
    private int changed(int rows) {
        if (rows > 0) {
            getContext().getContentResolver().notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
        }
        return rows;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is given for any URI, unlike the device's media store, which names the type
        // of its tables and rows.
        return null;
    }

    /** An item URI (…/media/12) narrows the selection to that row. */
    private static String[] withId(Uri uri, String selection, String[] selectionArgs) {
        List<String> segments = uri.getPathSegments();
        String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
        if (!last.matches("\\d+")) {
            return new String[]{selection, null};
        }
        String where = selection == null ? "_id=?" : "(" + selection + ") AND _id=?";
        return new String[]{where, last};
    }

    private static String[] argsOf(String[] where, String[] selectionArgs) {
        if (where[1] == null) {
            return selectionArgs;
        }
        int n = selectionArgs == null ? 0 : selectionArgs.length;
        String[] args = new String[n + 1];
        if (n > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, n);
        }
        args[n] = where[1];
        return args;
    }
}
