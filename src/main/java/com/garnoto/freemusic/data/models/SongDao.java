/*
 * Maps Song entities to rows of the SONG table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. bindValues writes the sixteen fields into statement positions 1 to
 * 16, and readKey and readEntity rebuild songs from cursor columns starting at a given offset;
 * updateKeyAfterInsert stores the new row id back on the entity. Two lazily built, cached queries
 * list the songs of one folder by FOLDER_ID and the songs of one playlist through the
 * JoinSongWithPlayList table. The Properties ordinals, the CREATE TABLE column order, the bind
 * positions (ordinal plus one) and the cursor offsets (offset plus ordinal) must stay aligned.
 */
package com.garnoto.freemusic.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "SONG".
*/
public class SongDao extends AbstractDao<Song, Long> {

    public static final String TABLENAME = "SONG";

    /**
     * Properties of entity Song.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CursorId = new Property(1, int.class, "cursorId", false, "CURSOR_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ArtistName = new Property(3, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property AlbumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property TrackNumber = new Property(6, int.class, "trackNumber", false, "TRACK_NUMBER");
        public final static Property Year = new Property(7, int.class, "year", false, "YEAR");
        public final static Property DateModified = new Property(8, long.class, "dateModified", false, "DATE_MODIFIED");
        public final static Property AlbumId = new Property(9, int.class, "albumId", false, "ALBUM_ID");
        public final static Property ArtistId = new Property(10, int.class, "artistId", false, "ARTIST_ID");
        public final static Property Data = new Property(11, String.class, "data", false, "DATA");
        public final static Property NameFile = new Property(12, String.class, "nameFile", false, "NAME_FILE");
        public final static Property ExcludeOnlySongList = new Property(13, boolean.class, "excludeOnlySongList", false, "EXCLUDE_ONLY_SONG_LIST");
        public final static Property Exclude = new Property(14, boolean.class, "exclude", false, "EXCLUDE");
        /**
         * FolderId is the column matched by _queryFolder_SongList.
         */
        public final static Property FolderId = new Property(15, long.class, "folderId", false, "FOLDER_ID");
    }

    /**
     * Cached folder query, null until the first _queryFolder_SongList call builds it, then reused
     * with a new parameter on each call.
     */
    private Query<Song> folder_SongListQuery;
    /**
     * Cached playlist join query, created on first use in the same way.
     */
    private Query<Song> playlist_SongListQuery;

    public SongDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Unlike PlaylistDao, the session goes only to the superclass and is not kept, and no
     * attachEntity override hands it to entities.
     */
    public SongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // TITLE, ARTIST_NAME, ALBUM_NAME and NAME_FILE accept NULL; every other column is NOT
        // NULL. DATA is also UNIQUE, so inserting a second song with the same data value violates
        // the constraint.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SONG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CURSOR_ID\" INTEGER NOT NULL ," + // 1: cursorId
                "\"TITLE\" TEXT," + // 2: title
                "\"ARTIST_NAME\" TEXT," + // 3: artistName
                "\"ALBUM_NAME\" TEXT," + // 4: albumName
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"TRACK_NUMBER\" INTEGER NOT NULL ," + // 6: trackNumber
                "\"YEAR\" INTEGER NOT NULL ," + // 7: year
                "\"DATE_MODIFIED\" INTEGER NOT NULL ," + // 8: dateModified
                "\"ALBUM_ID\" INTEGER NOT NULL ," + // 9: albumId
                "\"ARTIST_ID\" INTEGER NOT NULL ," + // 10: artistId
                "\"DATA\" TEXT NOT NULL UNIQUE ," + // 11: data
                "\"NAME_FILE\" TEXT," + // 12: nameFile
                "\"EXCLUDE_ONLY_SONG_LIST\" INTEGER NOT NULL ," + // 13: excludeOnlySongList
                "\"EXCLUDE\" INTEGER NOT NULL ," + // 14: exclude
                "\"FOLDER_ID\" INTEGER NOT NULL );"); // 15: folderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SONG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Song entity) {
        // Clearing is what lets the null fields skipped below land as NULL: without it, a
        // parameter not bound in this call would keep the value bound for the previous entity on
        // the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
        stmt.bindLong(2, entity.getCursorId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(4, artistName);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getTrackNumber());
        stmt.bindLong(8, entity.getYear());
        stmt.bindLong(9, entity.getDateModified());
        stmt.bindLong(10, entity.getAlbumId());
        stmt.bindLong(11, entity.getArtistId());
        // data is bound without a null check, which matches its NOT NULL column.
        stmt.bindString(12, entity.getData());
 
        String nameFile = entity.getNameFile();
        if (nameFile != null) {
            stmt.bindString(13, nameFile);
        }
        // Both exclude flags are stored as 1 or 0, and readEntity reads any nonzero value back as
        // true.
        stmt.bindLong(14, entity.getExcludeOnlySongList() ? 1L: 0L);
        stmt.bindLong(15, entity.getExclude() ? 1L: 0L);
        stmt.bindLong(16, entity.getFolderId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Song entity) {
        // Does the same binding as the DatabaseStatement overload, but for a plain Android
        // SQLiteStatement. The two must stay identical in order and in null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCursorId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(4, artistName);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getTrackNumber());
        stmt.bindLong(8, entity.getYear());
        stmt.bindLong(9, entity.getDateModified());
        stmt.bindLong(10, entity.getAlbumId());
        stmt.bindLong(11, entity.getArtistId());
        stmt.bindString(12, entity.getData());
 
        String nameFile = entity.getNameFile();
        if (nameFile != null) {
            stmt.bindString(13, nameFile);
        }
        stmt.bindLong(14, entity.getExcludeOnlySongList() ? 1L: 0L);
        stmt.bindLong(15, entity.getExclude() ? 1L: 0L);
        stmt.bindLong(16, entity.getFolderId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Song readEntity(Cursor cursor, int offset) {
        // Offsets follow column order. With offset 0 the title is column 2 and folderId is column
        // 15; with offset 16 the title is column 18. Only the id and the four nullable text
        // columns are checked with isNull, so a NULL there becomes null, while the other columns
        // are read directly.
        Song entity = new Song( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // cursorId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artistName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumName
            cursor.getLong(offset + 5), // duration
            cursor.getInt(offset + 6), // trackNumber
            cursor.getInt(offset + 7), // year
            cursor.getLong(offset + 8), // dateModified
            cursor.getInt(offset + 9), // albumId
            cursor.getInt(offset + 10), // artistId
            cursor.getString(offset + 11), // data
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // nameFile
            cursor.getShort(offset + 13) != 0, // excludeOnlySongList
            cursor.getShort(offset + 14) != 0, // exclude
            cursor.getLong(offset + 15) // folderId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Song entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // form, so the two readEntity methods must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCursorId(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtistName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setTrackNumber(cursor.getInt(offset + 6));
        entity.setYear(cursor.getInt(offset + 7));
        entity.setDateModified(cursor.getLong(offset + 8));
        entity.setAlbumId(cursor.getInt(offset + 9));
        entity.setArtistId(cursor.getInt(offset + 10));
        entity.setData(cursor.getString(offset + 11));
        entity.setNameFile(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setExcludeOnlySongList(cursor.getShort(offset + 13) != 0);
        entity.setExclude(cursor.getShort(offset + 14) != 0);
        entity.setFolderId(cursor.getLong(offset + 15));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Song entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the SQLite row id is the key value stored on the
        // song.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Song entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(Song entity) {
        // Dereferences entity directly, so unlike getKey it requires a non-null argument.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "songList" to-many relationship of Folder. */
    public List<Song> _queryFolder_SongList(long folderId) {
        // The lock guards only the one-time build, so two threads cannot both create the shared
        // query. The parameter is set outside the lock on the calling thread's own copy.
        synchronized (this) {
            if (folder_SongListQuery == null) {
                QueryBuilder<Song> queryBuilder = queryBuilder();
                // eq(null) is only a placeholder; the actual folder id is supplied as parameter 0
                // on every call.
                queryBuilder.where(Properties.FolderId.eq(null));
                folder_SongListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns the calling thread's own instance of the cached query, so
        // setting its parameter does not disturb other threads using the same query.
        Query<Song> query = folder_SongListQuery.forCurrentThread();
        // For example, folderId 7 sets parameter 0 to 7, and list returns every song whose
        // FOLDER_ID is 7.
        query.setParameter(0, Long.valueOf(folderId));
        return query.list();
    }

    /** Internal query to resolve the "songList" to-many relationship of PlayList. */
    public List<Song> _queryPlaylist_SongList(Long playlistId) {
        // Same lazy, lock-guarded creation as the folder query. playlistId is used both when the
        // query is first built and as the value applied on each call.
        synchronized (this) {
            if (playlist_SongListQuery == null) {
                QueryBuilder<Song> queryBuilder = queryBuilder();
                // Matches each song's primary key against a join row's SongId and filters on that
                // row's PlaylistId, so only songs that have a join row for the playlist are
                // returned.
                queryBuilder.join(JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.SongId)
                    .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId));
                playlist_SongListQuery = queryBuilder.build();
            }
        }
        Query<Song> query = playlist_SongListQuery.forCurrentThread();
        // Parameter 0 is the PlaylistId condition, so for playlist 3 this lists the songs whose
        // join rows carry PlaylistId 3.
        query.setParameter(0, playlistId);
        return query.list();
    }

}
