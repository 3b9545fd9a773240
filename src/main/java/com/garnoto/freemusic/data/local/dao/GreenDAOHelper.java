/*
 * Wraps a greenDAO session to store and query songs, folders, playlists and the link rows that tie
 * songs to playlists, and announces changes on the default EventBus as MediaEvents so other
 * components can refresh. Read methods build QueryBuilder queries that hide excluded songs by
 * combining the Exclude and ExcludeOnlySongList flags, and order rows by a property picked from a
 * SongSort or PlaylistSort. Deleting songs, folders, artists, albums and playlists cascades by
 * hand: song or playlist rows are removed first, then the link rows that point at them, with a
 * separate event for each step. Every public method first checks the session and, when there is
 * none, returns early with an empty list, null, true or false.
 */
package com.garnoto.freemusic.data.local.dao;

import android.content.Context;

import com.garnoto.freemusic.R;
import com.garnoto.freemusic.events.MediaEvent;
import com.garnoto.freemusic.events.MediaEventType;
import com.garnoto.freemusic.storage.MediaStoreHelper;
import com.garnoto.freemusic.data.models.DaoSession;
import com.garnoto.freemusic.data.models.Folder;
import com.garnoto.freemusic.data.models.FolderDao;
import com.garnoto.freemusic.data.models.JoinSongWithPlayList;
import com.garnoto.freemusic.data.models.JoinSongWithPlayListDao;
import com.garnoto.freemusic.data.models.Playlist;
import com.garnoto.freemusic.data.models.PlaylistDao;
import com.garnoto.freemusic.data.models.Song;
import com.garnoto.freemusic.data.models.SongDao;
import com.garnoto.freemusic.data.models.sorts.PlaylistSort;
import com.garnoto.freemusic.data.models.sorts.SongSort;
import com.utility.DebugLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public class GreenDAOHelper {
    /**
     * Used only to read the favorites title string and to pass to MediaStoreHelper when deleting
     * audio files.
     */
    private Context mContext;
    /**
     * May be null; every method tests it before touching a DAO, so a helper built without a
     * session does nothing and returns neutral values.
     */
    private DaoSession mDaoSession;

    /**
     * Stores both references as given; no DAO is touched until a method runs.
     */
    public GreenDAOHelper(Context context, DaoSession daoSession) {
        this.mContext = context;
        this.mDaoSession = daoSession;
    }

    /**
     * greenDAO's save inserts when the song has no key and updates the row with that key
     * otherwise. Unlike the update methods, no event is posted, so listeners are not told about
     * this write.
     */
    public void saveSong(Song song){
        if(mDaoSession == null || song == null){
            return;
        }
        SongDao songDao = mDaoSession.getSongDao();
        songDao.save(song);
    }

    public void updateSong(Song s){
        if(mDaoSession == null || s == null){
            return;
        }
        // update needs a song that already has a key in the table. The event is posted after the
        // write, so listeners that query again see the new values.
        mDaoSession.getSongDao().update(s);
        EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_LIST_CHANGED));
    }

    public void updateSongs(List<Song> songs){
        if(mDaoSession == null || songs == null || songs.isEmpty()){
            return;
        }
        SongDao songDao = mDaoSession.getSongDao();
        // Each song is updated in its own statement rather than in one transaction, and a single
        // SONG_LIST_CHANGED follows the whole loop.
        for(Song s: songs){
            songDao.update(s);
        }
        EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_LIST_CHANGED));
    }

    public void deleteAllSongs(){
        if(mDaoSession == null){
            return;
        }
        // Only song rows are cleared; link rows in the join table and folder rows are left as they
        // are.
        mDaoSession.getSongDao().deleteAll();
        EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_LIST_CHANGED));
    }

    public void scanAndDeleteMissingSongs(){
        if(mDaoSession == null){
            return;
        }
        SongDao songDao = mDaoSession.getSongDao();
        // The scan covers only what getSongList returns, so songs with Exclude true and
        // ExcludeOnlySongList false are never checked against the disk.
        List<Song> list = getSongList();
        if(list == null || list.isEmpty()){
            return;
        }
        for(Song s: list){
            // Data holds the file path; a song whose file is gone is deleted here without touching
            // its playlist links.
            File file = new File(s.getData());
            if(!file.exists()){
                DebugLog.logd("Delete song: "+s.getData());
                songDao.delete(s);
            }
        }
        // Posted even when every file exists and nothing was deleted.
        EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_LIST_CHANGED));
    }

    /**
     * Merges freshly scanned songs with rows already stored under the same path. For each match,
     * the stored exclusion flags, album name, artist name and id are copied onto the incoming
     * object; carrying the id over makes saveInTx update that row instead of inserting a second
     * one. Example: a stored row with id 7 for "/music/a.mp3" and Exclude true, plus a scanned
     * song for the same path with no id, ends up saved as row 7, still excluded. Songs with no
     * stored match keep their own fields and are inserted if they have no id.
     */
    public void saveSongs(List<Song> songs){
        if(mDaoSession == null || songs == null || songs.isEmpty()){
            return;
        }
        SongDao songDao = mDaoSession.getSongDao();
        for (Song s: songs) {
            try{
                // Null entries are skipped here but remain in the list passed to saveInTx.
                if(s == null){
                    continue;
                }
                Song savedSong = getSongByPath(s.getData());
                if(savedSong == null){
                    continue;
                }
                s.setExcludeOnlySongList(savedSong.getExcludeOnlySongList());
                s.setExclude(savedSong.getExclude());
                s.setAlbumName(savedSong.getAlbumName());
                s.setArtistName(savedSong.getArtistName());
                s.setId(savedSong.getId());
            }catch (Exception e){
                // A failure for one song is logged and leaves that song with its scanned values;
                // the rest of the batch still runs.
                DebugLog.loge(e);
            }
        }
        // One transaction writes the whole list; no event is posted afterwards.
        songDao.saveInTx(songs);
    }

    public Song getSong(long songId){
        if(mDaoSession == null){
            return null;
        }
        SongDao songDao = mDaoSession.getSongDao();
        // load returns null when no row has this key.
        return songDao.load(songId);
    }
    public Song getSongByPath(String path){
        if(mDaoSession == null || path == null || path.isEmpty()){
            return null;
        }
        SongDao songDao = mDaoSession.getSongDao();
        try {
            // limit(1) keeps unique from seeing more than one row when several songs share a path;
            // any query failure becomes null, the same as no match.
            return songDao.queryBuilder().limit(1).where(SongDao.Properties.Data.eq(path)).build().unique();
        }catch (Exception e){
            return null;
        }
    }

    public Folder getFolderByPath(String path){
        if(mDaoSession == null || path == null || path.isEmpty()){
            return null;
        }
        FolderDao folderDao = mDaoSession.getFolderDao();
        try{
            // Same lookup pattern as getSongByPath, matched on Path; errors are swallowed and end
            // in the null below.
            return folderDao.queryBuilder().limit(1).where(FolderDao.Properties.Path.eq(path)).build().unique();
        }catch (Exception e){

        }
        return null;
    }

    /**
     * Returns the songs shown in the song list: those not excluded, plus those excluded with
     * ExcludeOnlySongList true. Rows are ordered by Title with greenDAO's localized string order;
     * with no session the result is an empty list.
     */
    public List<Song> getSongList(){
        List<Song> list = new ArrayList<>();
        if(mDaoSession == null){
            return list;
        }
        SongDao songDao = mDaoSession.getSongDao();
        QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();

        // In words: Exclude = false OR (Exclude = true AND ExcludeOnlySongList = true). A song
        // with Exclude true and ExcludeOnlySongList false is the only kind left out.
        qb.where(qb.or(SongDao.Properties.Exclude.eq(false),qb.and(SongDao.Properties.Exclude.eq(true), SongDao.Properties.ExcludeOnlySongList.eq(true))));
        list = qb.orderAsc(SongDao.Properties.Title).build().list();
        return list;
    }

    /**
     * Marks every song as excluded and records excludeOnlySongList, which decides whether
     * getSongList() and the folder, album, artist and playlist queries still return the song.
     * saveInTx writes the list in one transaction, inserting any song that has no key yet.
     */
    public void excludeSongs(List<Song> songs, boolean excludeOnlySongList){
        if(mDaoSession == null || songs == null || songs.isEmpty()){
            return;
        }
        SongDao songDao = mDaoSession.getSongDao();
        for(Song s: songs){
            s.setExclude(true);
            s.setExcludeOnlySongList(excludeOnlySongList);
        }
        songDao.saveInTx(songs);
        EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_LIST_CHANGED));
    }

    public void includeSongs(List<Song> songs){
        if(mDaoSession == null || songs == null || songs.isEmpty()){
            return;
        }
        SongDao songDao = mDaoSession.getSongDao();
        for(Song s: songs){
            // Both flags are cleared so every list query returns the song again; updateInTx
            // expects each song to already have a row.
            s.setExclude(false);
            s.setExcludeOnlySongList(false);
        }
        songDao.updateInTx(songs);
        EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_LIST_CHANGED));
    }

    /**
     * Unlike getSongList(), this overload returns only songs with Exclude false, so songs excluded
     * with ExcludeOnlySongList true are left out here as well.
     */
    public List<Song> getSongList(SongSort songSort, boolean ascending){
        List<Song> list = new ArrayList<>();
        if(mDaoSession == null){
            return list;
        }
        SongDao songDao = mDaoSession.getSongDao();
        // A null sort falls back to Title order.
        if(songSort == null){
            songSort = SongSort.NAME;
        }
        // Stays null if the sort matches none of the four branches below.
        Property property = null;
        if(songSort == SongSort.NAME){
            property = SongDao.Properties.Title;
        }
        else
        if(songSort == SongSort.ALBUM){
            property = SongDao.Properties.AlbumName;
        }
        else
        if(songSort == SongSort.ARTIST){
            property = SongDao.Properties.ArtistName;
        }
        else
        if(songSort == SongSort.DURATION){
            property = SongDao.Properties.Duration;
        }

        // The localized string order applies to text columns such as Title, AlbumName and
        // ArtistName; Duration is ordered as a number.
        QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();
        if(ascending){
            list = qb.where(SongDao.Properties.Exclude.eq(false)).orderAsc(property).build().list();
        }
        else{
            list = qb.where(SongDao.Properties.Exclude.eq(false)).orderDesc(property).build().list();
        }
        return list;
    }

    /**
     * Returns every song with Exclude true, whatever its ExcludeOnlySongList value, so it overlaps
     * getSongList() for songs excluded with ExcludeOnlySongList true.
     */
    public List<Song> getExcludeSongList(SongSort songSort, boolean ascending){
        List<Song> list = new ArrayList<>();
        if(mDaoSession == null){
            return list;
        }
        SongDao songDao = mDaoSession.getSongDao();
        if(songSort == null){
            songSort = SongSort.NAME;
        }
        Property property = null;
        if(songSort == SongSort.NAME){
            property = SongDao.Properties.Title;
        }
        else
        if(songSort == SongSort.ALBUM){
            property = SongDao.Properties.AlbumName;
        }
        else
        if(songSort == SongSort.ARTIST){
            property = SongDao.Properties.ArtistName;
        }
        else
        if(songSort == SongSort.DURATION){
            property = SongDao.Properties.Duration;
        }

        // No localized string order is requested here, so text columns sort with SQLite's default
        // comparison rather than the localized one the other list queries use.
        QueryBuilder<Song> qb = songDao.queryBuilder();
        if(ascending){
            list = qb.where(SongDao.Properties.Exclude.eq(true)).orderAsc(property).build().list();
        }
        else{
            list = qb.where(SongDao.Properties.Exclude.eq(true)).orderDesc(property).build().list();
        }
        return list;
    }

    /**
     * Returns the visible songs of one folder, using the same visibility rule as getSongList().
     */
    public List<Song> getSongListInFolder(Long folderId, SongSort songSort, boolean ascending){
        List<Song> list = new ArrayList<>();
        if(mDaoSession == null ){
            return list;
        }
        SongDao songDao = mDaoSession.getSongDao();
        if(songSort == null){
            songSort = SongSort.NAME;
        }
        Property property = null;
        if(songSort == SongSort.NAME){
            property = SongDao.Properties.Title;
        }
        else
        if(songSort == SongSort.ALBUM){
            property = SongDao.Properties.AlbumName;
        }
        else
        if(songSort == SongSort.ARTIST){
            property = SongDao.Properties.ArtistName;
        }
        else
        if(songSort == SongSort.DURATION){
            property = SongDao.Properties.Duration;
        }
        QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();

        // The conditions passed to where are joined with AND: FolderId must equal folderId and the
        // song must pass the visibility test.
        qb.where(SongDao.Properties.FolderId.eq(folderId), qb.or(SongDao.Properties.Exclude.eq(false),qb.and(SongDao.Properties.Exclude.eq(true), SongDao.Properties.ExcludeOnlySongList.eq(true))));
        if(ascending){
            list = qb.orderAsc(property).build().list();
        }
        else{
            list = qb.orderDesc(property).build().list();
        }

        return list;
    }

    /**
     * Returns the visible songs whose AlbumName equals albumName exactly.
     */
    public List<Song> getSongListInAlbum(String albumName, SongSort songSort, boolean ascending){
        List<Song> list = new ArrayList<>();
        if(mDaoSession == null){
            return list;
        }
        SongDao songDao = mDaoSession.getSongDao();
        // Every row here shares the album, so an ALBUM sort would compare equal values; it is
        // replaced by Title. Example: getSongListInAlbum("X", SongSort.ALBUM, false) orders by
        // Title descending.
        if(songSort == null || songSort == SongSort.ALBUM){
            songSort = SongSort.NAME;
        }
        Property property = null;
        if(songSort == SongSort.NAME){
            property = SongDao.Properties.Title;
        }
        else
        if(songSort == SongSort.ALBUM){
            property = SongDao.Properties.AlbumName;
        }
        else
        if(songSort == SongSort.ARTIST){
            property = SongDao.Properties.ArtistName;
        }
        else
        if(songSort == SongSort.DURATION){
            property = SongDao.Properties.Duration;
        }
        QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();

        qb.where(SongDao.Properties.AlbumName.eq(albumName), qb.or(SongDao.Properties.Exclude.eq(false),qb.and(SongDao.Properties.Exclude.eq(true), SongDao.Properties.ExcludeOnlySongList.eq(true))));
        if(ascending){
            list = qb.orderAsc(property).build().list();
        }
        else{
            list = qb.orderDesc(property).build().list();
        }
        return list;
    }


    /**
     * Returns the visible songs linked to the playlist through JoinSongWithPlayList rows.
     */
    public List<Song> getSongListOfPlaylist(Long playlistId, SongSort songSort, boolean ascending){
        List<Song> list = new ArrayList<>();
        if(mDaoSession == null){
            return list;
        }
        SongDao songDao = mDaoSession.getSongDao();
        if(songSort == null){
            songSort = SongSort.NAME;
        }
        Property property = null;
        if(songSort == SongSort.NAME){
            property = SongDao.Properties.Title;
        }
        else
        if(songSort == SongSort.ALBUM){
            property = SongDao.Properties.AlbumName;
        }
        else
        if(songSort == SongSort.ARTIST){
            property = SongDao.Properties.ArtistName;
        }
        else
        if(songSort == SongSort.DURATION){
            property = SongDao.Properties.Duration;
        }
        QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();
        // join pairs each song's primary key with the link row's SongId; the link's PlaylistId
        // must equal playlistId and the song must pass the visibility test.
        qb.join(JoinSongWithPlayList.class, JoinSongWithPlayListDao.Properties.SongId)
                .where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId), qb.or(SongDao.Properties.Exclude.eq(false),qb.and(SongDao.Properties.Exclude.eq(true), SongDao.Properties.ExcludeOnlySongList.eq(true))));
        if(ascending){
            list = qb.orderAsc(property).build().list();
        }
        else{
            list = qb.orderDesc(property).build().list();
        }
        return list;
    }

    /**
     * Returns the visible songs whose ArtistName equals artistName exactly.
     */
    public List<Song> getSongListOfArtist(String artistName, SongSort songSort, boolean ascending){
        List<Song> list = new ArrayList<>();
        if(mDaoSession == null){
            return list;
        }
        SongDao songDao = mDaoSession.getSongDao();
        // As in the album query, sorting by the column every row shares is swapped for Title.
        if(songSort == null || songSort == SongSort.ARTIST){
            songSort = SongSort.NAME;
        }
        Property property = null;
        if(songSort == SongSort.NAME){
            property = SongDao.Properties.Title;
        }
        else
        if(songSort == SongSort.ALBUM){
            property = SongDao.Properties.AlbumName;
        }
        else
        if(songSort == SongSort.ARTIST){
            property = SongDao.Properties.ArtistName;
        }
        else
        if(songSort == SongSort.DURATION){
            property = SongDao.Properties.Duration;
        }
        QueryBuilder<Song> qb = songDao.queryBuilder().preferLocalizedStringOrder();

        qb.where(SongDao.Properties.ArtistName.eq(artistName), qb.or(SongDao.Properties.Exclude.eq(false),qb.and(SongDao.Properties.Exclude.eq(true), SongDao.Properties.ExcludeOnlySongList.eq(true))));
        if(ascending){
            list = qb.orderAsc(property).build().list();
        }
        else{
            list = qb.orderDesc(property).build().list();
        }
        return list;
    }

    /**
     * With no session the folder is reported as present; otherwise true only if a folder row has
     * exactly this path.
     */
    public boolean isExistFolder(String path){
        if(mDaoSession == null){
            return true;
        }
        FolderDao folderDao = mDaoSession.getFolderDao();
        Folder folder = folderDao.queryBuilder().limit(1).where(FolderDao.Properties.Path.eq(path)).build().unique();
        return  folder != null;
    }

    /**
     * Compares the given name with the Title column, not with the file path; with no session it
     * reports true.
     */
    public boolean isExistSongName(String fileName){
        if(mDaoSession == null){
            return true;
        }
        SongDao songDao = mDaoSession.getSongDao();
        Song song = songDao.queryBuilder().limit(1).where(SongDao.Properties.Title.eq(fileName)).build().unique();
        return  song != null;
    }

    /**
     * Removes only the database row and the song's links; the audio file stays on disk, unlike in
     * deleteSongs.
     */
    public void deleteSong(Song song){
        if(mDaoSession == null || song == null){
            return;
        }
        // The id is read before the delete, so the link cleanup at the end still has it.
        long songId = song.getId();
        mDaoSession.getSongDao().deleteByKey(song.getId());
        // The event carries the path, the album name as name and the artist name as subtitle, all
        // read from the passed object.
        MediaEvent event = new MediaEvent(MediaEventType.SONG_DELETED);
        event.setPath(song.getData());
        event.setName(song.getAlbumName());
        event.setSubtitle(song.getArtistName());
        EventBus.getDefault().post(event);
        // Links are removed after the event, and that step posts its own PLAYLIST_CHANGED only
        // when links existed.
        deleteJoinPlayListBySongId(songId);
    }

    /**
     * Deletes songs from disk and database and strips them from playlists. Example: of three
     * songs, if the file of the second cannot be deleted, rows one and three and their links go,
     * row two stays with its links, and both events are still posted.
     */
    public void deleteSongs(List<Song> songs){
        if(mDaoSession == null || songs == null || songs.isEmpty()){
            return;
        }
        List<Long> songIds = new ArrayList<>();
        SongDao songDao = mDaoSession.getSongDao();
        for(Song s: songs){
            // A song leaves the database once its file is gone: already missing, as after its
            // folder was deleted, or deleted through MediaStoreHelper. Songs whose file deletion
            // fails keep their row and their playlist links.
            if(!new File(s.getData()).exists() || MediaStoreHelper.deleteAudioFile(mContext, s.getData())){
                songIds.add(s.getId());
                songDao.delete(s);
            }
        }
        EventBus.getDefault().post(new MediaEvent(MediaEventType.SONG_LIST_CHANGED));
        // Only ids of songs actually removed above are visited; each matching link row is deleted
        // by its own statement.
        for(Long songId: songIds){
            JoinSongWithPlayListDao joinSongWithPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
            List<JoinSongWithPlayList> list = joinSongWithPlayListDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.SongId.eq(songId)).build().list();
            if(list == null || list.isEmpty()){
                continue;
            }
            for(JoinSongWithPlayList joinSongWithPlayList: list){
                joinSongWithPlayListDao.delete(joinSongWithPlayList);
            }
        }
        // Posted with the fixed id 101 whether or not any link was removed, not with the id of an
        // affected playlist.
        MediaEvent mediaEvent = new MediaEvent(MediaEventType.PLAYLIST_CHANGED);
        mediaEvent.setId(101L);
        EventBus.getDefault().post(mediaEvent);
    }

    /**
     * save inserts a playlist without a key or updates the one with its key; PLAYLIST_LIST_CHANGED
     * follows either way.
     */
    public void savePlayList(Playlist playlist){
        if(mDaoSession == null || playlist == null){
            return;
        }
        PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
        playlistDao.save(playlist);
        EventBus.getDefault().post(new MediaEvent(MediaEventType.PLAYLIST_LIST_CHANGED));

    }

    /**
     * Returns the non-favorite playlists sorted by name, creation or modification, with the
     * favorites playlist, if one exists, always first. Example: playlists Rock and Jazz sorted by
     * NAME descending give [Favorites, Rock, Jazz].
     */
    public List<Playlist> getPlaylistList(PlaylistSort playlistSort, boolean ascending){
        List<Playlist> list = new ArrayList<>();
        if(mDaoSession == null){
            return list;
        }
        PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
        if(playlistSort == null){
            playlistSort = PlaylistSort.NAME;
        }

        Property property = null;
        if(playlistSort == PlaylistSort.NAME){
            property = PlaylistDao.Properties.PlaylistName;
        }
        else if(playlistSort == PlaylistSort.DATE_ADDED){
            property = PlaylistDao.Properties.Created;
        }
        else if(playlistSort == PlaylistSort.DATE_MODIFIED){
            property = PlaylistDao.Properties.Modified;
        }

        QueryBuilder<Playlist> qb = playlistDao.queryBuilder().preferLocalizedStringOrder();
        // The favorites row is left out of the sort and added back at index 0 below, so it stays
        // on top in either direction.
        qb.where(PlaylistDao.Properties.Favorite.notEq(true));
        if(ascending){
            list = qb.orderAsc(property).build().list();
        }
        else{
            list = qb.orderDesc(property).build().list();
        }
        if(list == null){
            list = new ArrayList<>();
        }
        Playlist favoritesPlaylist = getFavoritesPlaylist();
        if(favoritesPlaylist != null){
            list.add(0, favoritesPlaylist);
        }
        return list;
    }

    public Playlist getPlaylist(long playlistId){
        if(mDaoSession == null){
            return null;
        }
        PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
        return playlistDao.load(playlistId);
    }

    /**
     * unique throws when several playlists share the name; the exception is swallowed, so that
     * case returns null just as no match does.
     */
    public Playlist getPlaylistByName(String name){
        if(mDaoSession == null){
            return null;
        }
        PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
        try{
            return playlistDao.queryBuilder().where(PlaylistDao.Properties.PlaylistName.eq(name)).build().unique();
        }catch (Exception e){

        }
        return null;
    }

    /**
     * Returns the single row with Favorite true; if there is none, or more than one makes unique
     * throw, null comes back.
     */
    public Playlist getFavoritesPlaylist(){
        if(mDaoSession == null){
            return null;
        }
        PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
        try{
            return playlistDao.queryBuilder().where(PlaylistDao.Properties.Favorite.eq(true)).build().unique();
        }catch (Exception e){

        }
        return null;
    }

    /**
     * Builds a new Playlist with no id, so save inserts a row; nothing here checks for an existing
     * favorites row first. Its name is the tab_favorite_title string resource.
     */
    public void saveFavoritesPlaylist(){
        if(mDaoSession == null){
            return;
        }
        PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
        Playlist favoritesPlaylist = new Playlist();
        favoritesPlaylist.setFavorite(true);
        favoritesPlaylist.setPlaylistName(mContext.getString(R.string.tab_favorite_title));
        playlistDao.save(favoritesPlaylist);
        EventBus.getDefault().post(new MediaEvent(MediaEventType.PLAYLIST_LIST_CHANGED));
    }

    /**
     * Returns true on every path, including when there is no session or no playlist; the event
     * carries this playlist's id.
     */
    public boolean updatePlayList(Playlist playlist){
        if(mDaoSession == null || playlist == null){
            return true;
        }
        PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
        playlistDao.update(playlist);
        MediaEvent mediaEvent = new MediaEvent(MediaEventType.PLAYLIST_CHANGED);
        mediaEvent.setId(playlist.getId());
        EventBus.getDefault().post(mediaEvent);
        return true;
    }

    /**
     * Delegates to the id overload and returns true in every case.
     */
    public boolean deletePlayList(Playlist playlist){
        if(mDaoSession == null || playlist == null){
            return true;
        }
        deletePlayList(playlist.getId());
        return true;
    }

    /**
     * The playlist row goes first, then PLAYLIST_LIST_CHANGED, then its link rows, which post
     * PLAYLIST_CHANGED with this id only if any existed. The songs themselves are untouched.
     */
    public void deletePlayList(long playListId){
        if(mDaoSession == null){
            return;
        }
        PlaylistDao playlistDao = mDaoSession.getPlaylistDao();
        playlistDao.deleteByKey(playListId);
        EventBus.getDefault().post(new MediaEvent(MediaEventType.PLAYLIST_LIST_CHANGED));
        deleteJoinPlayListByPlaylistId(playListId);
    }

    /**
     * A failing save is printed and swallowed, and FOLDER_LIST_CHANGED is posted only after a save
     * that succeeds.
     */
    public void saveFolder(Folder folder){
        if(mDaoSession == null || folder == null){
            return;
        }
        FolderDao folderDao = mDaoSession.getFolderDao();
        try {
            folderDao.save(folder);
            EventBus.getDefault().post(new MediaEvent (MediaEventType.FOLDER_LIST_CHANGED));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void updateFolder(Folder folder){
        if(mDaoSession == null || folder == null){
            return;
        }
        FolderDao folderDao = mDaoSession.getFolderDao();
        // Posts FOLDER_CHANGED rather than FOLDER_LIST_CHANGED.
        folderDao.update(folder);
        EventBus.getDefault().post(new MediaEvent (MediaEventType.FOLDER_CHANGED));
    }

    public void deleteFolder(Folder folder){
        if(mDaoSession == null || folder == null){
            return;
        }
        deleteFolder(folder.getId());
    }

    /**
     * Deletes the folder's songs through deleteSongs, which also deletes their files from disk,
     * then the folder row. The folder row is removed even when some files could not be deleted,
     * and those song rows stay behind.
     */
    public void deleteFolder(long folderId){
        if(mDaoSession == null){
            return;
        }
        FolderDao folderDao = mDaoSession.getFolderDao();
        if(folderDao == null){
            return;
        }
        Folder folder = folderDao.load(folderId);
        deleteSongs(folder.getSongList());
        folderDao.deleteByKey(folderId);

        EventBus.getDefault().post(new MediaEvent (MediaEventType.FOLDER_LIST_CHANGED));
    }

    public Folder getFolder(long folderId){
        if(mDaoSession == null){
            return null;
        }
        FolderDao folderDao = mDaoSession.getFolderDao();
        return folderDao.load(folderId);
    }

    /**
     * Only folder rows are cleared; song rows that refer to them through FolderId stay.
     */
    public void deleteAllFolders(){
        if(mDaoSession == null){
            return;
        }
        FolderDao folderDao = mDaoSession.getFolderDao();
        folderDao.deleteAll();
        EventBus.getDefault().post(new MediaEvent(MediaEventType.FOLDER_LIST_CHANGED));
    }

    /**
     * Every folder row, ordered by Name with the localized string order and no filtering.
     */
    public List<Folder> getFoldersList(){
        List<Folder> list = new ArrayList<>();
        if(mDaoSession == null){
            return list;
        }
        FolderDao folderDao = mDaoSession.getFolderDao();
        QueryBuilder<Folder> qb = folderDao.queryBuilder().preferLocalizedStringOrder();
        return  qb.orderAsc(FolderDao.Properties.Name).build().list();
    }

    /**
     * The event carries the link's playlist id.
     */
    public void saveJoin(JoinSongWithPlayList joinP){
        if(mDaoSession == null || joinP == null){
            return;
        }
        JoinSongWithPlayListDao joinSongWithPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
        joinSongWithPlayListDao.save(joinP);
        MediaEvent mediaEvent = new MediaEvent(MediaEventType.PLAYLIST_CHANGED);
        mediaEvent.setId(joinP.getPlaylistId());
        EventBus.getDefault().post(mediaEvent);
    }

    /**
     * The whole list is written in one transaction and a single PLAYLIST_CHANGED follows, with the
     * fixed id 101 rather than each link's playlist id.
     */
    public void saveJoins(List<JoinSongWithPlayList> list){
        if(mDaoSession == null || list == null || list.isEmpty()){
            return;
        }
        JoinSongWithPlayListDao joinSongWithPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
        joinSongWithPlayListDao.saveInTx(list);
        MediaEvent mediaEvent = new MediaEvent(MediaEventType.PLAYLIST_CHANGED);
        mediaEvent.setId(101L);
        EventBus.getDefault().post(mediaEvent);

    }

    /**
     * Returns true when there is no session; otherwise true only if a link row pairs this song
     * with this playlist.
     */
    public boolean isExistSongInPlayList(long songId,long playlistId){
        if(mDaoSession == null){
            return true;
        }
        JoinSongWithPlayListDao joinSongWithPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
        JoinSongWithPlayList join = joinSongWithPlayListDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId)).build().unique();
        return join != null;
    }

    /**
     * Does nothing when there is no favorites playlist or the song is not in it; the event fires
     * only after a link is actually removed.
     */
    public void removeSongOutFavorite(long songId){
        if(mDaoSession == null){
            return;
        }
        Playlist favoritesPlaylist = getFavoritesPlaylist();
        if(favoritesPlaylist != null){
            JoinSongWithPlayListDao joinSongWithPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
            JoinSongWithPlayList join = joinSongWithPlayListDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),JoinSongWithPlayListDao.Properties.PlaylistId.eq(favoritesPlaylist.getId())).build().unique();
            if(join != null){
                joinSongWithPlayListDao.delete(join);
                MediaEvent mediaEvent = new MediaEvent(MediaEventType.PLAYLIST_CHANGED);
                mediaEvent.setId(join.getPlaylistId());
                EventBus.getDefault().post(mediaEvent);
            }
        }

    }

    /**
     * Same lookup as isExistSongInPlayList; when the link is missing, nothing is removed and no
     * event is posted.
     */
    public void removeSongOutPlaylist(long songId, long playlistId){
        if(mDaoSession == null){
            return;
        }
        JoinSongWithPlayListDao joinSongWithPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
        JoinSongWithPlayList join = joinSongWithPlayListDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId)).build().unique();
        if(join != null){
            joinSongWithPlayListDao.delete(join);
            MediaEvent mediaEvent = new MediaEvent(MediaEventType.PLAYLIST_CHANGED);
            mediaEvent.setId(join.getPlaylistId());
            EventBus.getDefault().post(mediaEvent);
        }
    }

    /**
     * Unlike the other existence checks, a missing session gives false here.
     */
    public boolean isExistSongInFavorites(long songId){
        if(mDaoSession == null){
            return false;
        }
        Playlist favoritesPlaylist = getFavoritesPlaylist();
        if(favoritesPlaylist != null){
            JoinSongWithPlayListDao joinSongWithPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
            JoinSongWithPlayList join = joinSongWithPlayListDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.SongId.eq(songId),JoinSongWithPlayListDao.Properties.PlaylistId.eq(favoritesPlaylist.getId())).build().unique();
            return join != null;
        }
        return false;
    }

    /**
     * Every link for the song is removed one by one; the event, with id 101, is posted only when
     * at least one link existed.
     */
    public void deleteJoinPlayListBySongId(long songId){
        if(mDaoSession == null){
            return;
        }
        JoinSongWithPlayListDao joinSongWithPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
        List<JoinSongWithPlayList> list = joinSongWithPlayListDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.SongId.eq(songId)).build().list();
        if(list == null || list.isEmpty()){
            return;
        }
        for(JoinSongWithPlayList join: list){
            joinSongWithPlayListDao.delete(join);
        }
        MediaEvent mediaEvent = new MediaEvent(MediaEventType.PLAYLIST_CHANGED);
        mediaEvent.setId(101L);
        EventBus.getDefault().post(mediaEvent);
    }

    /**
     * Every link for the playlist is removed one by one; the event carries playlistId and is
     * posted only when at least one link existed.
     */
    public void deleteJoinPlayListByPlaylistId(long playlistId){
        if(mDaoSession == null){
            return;
        }
        JoinSongWithPlayListDao joinSongWithPlayListDao = mDaoSession.getJoinSongWithPlayListDao();
        List<JoinSongWithPlayList> list = joinSongWithPlayListDao.queryBuilder().where(JoinSongWithPlayListDao.Properties.PlaylistId.eq(playlistId)).build().list();
        if(list == null || list.isEmpty()){
            return;
        }
        for(JoinSongWithPlayList join: list){
            joinSongWithPlayListDao.delete(join);
        }
        MediaEvent mediaEvent = new MediaEvent(MediaEventType.PLAYLIST_CHANGED);
        mediaEvent.setId(playlistId);
        EventBus.getDefault().post(mediaEvent);
    }

    /**
     * Selects all songs with exactly this artist name, excluded ones included, and passes them to
     * deleteSongs, so their files are deleted too. The result is true on every path.
     */
    public boolean deleteArtist(String artistName){
        if(mDaoSession == null){
            return true;
        }
        SongDao songDao = mDaoSession.getSongDao();
        List<Song> list = songDao.queryBuilder().where(SongDao.Properties.ArtistName.eq(artistName)).build().list();
        if(list == null || list.isEmpty()){
            return true;
        }
        deleteSongs(list);
        return true;
    }

    /**
     * Same as deleteArtist but matched on AlbumName: all songs of the album, excluded ones
     * included, lose their files, rows and playlist links, and true is returned on every path.
     */
    public boolean deleteAlbum(String albumName){
        if(mDaoSession == null){
            return true;
        }
        SongDao songDao = mDaoSession.getSongDao();
        List<Song> list = songDao.queryBuilder().where(SongDao.Properties.AlbumName.eq(albumName)).build().list();
        if(list == null || list.isEmpty()){
            return true;
        }
        deleteSongs(list);
        return true;
    }
}
