/*
 * Builds one greenDAO session from the master's per-DAO configs. Each config is cloned so this
 * session gets its own identity scope, then one DAO per entity is created over that clone and
 * registered under its entity class. The getters hand out those DAOs, and clear empties all four
 * scopes together.
 */
package com.garnoto.freemusic.data.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig songDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig folderDaoConfig;
    private final DaoConfig joinSongWithPlayListDaoConfig;

    private final SongDao songDao;
    private final PlaylistDao playlistDao;
    private final FolderDao folderDao;
    private final JoinSongWithPlayListDao joinSongWithPlayListDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched so each session keeps a separate cache; the
        // scope is set up before the DAO is built from the clone.
        songDaoConfig = daoConfigMap.get(SongDao.class).clone();
        songDaoConfig.initIdentityScope(type);

        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);

        folderDaoConfig = daoConfigMap.get(FolderDao.class).clone();
        folderDaoConfig.initIdentityScope(type);

        joinSongWithPlayListDaoConfig = daoConfigMap.get(JoinSongWithPlayListDao.class).clone();
        joinSongWithPlayListDaoConfig.initIdentityScope(type);

        // Passing this lets each DAO reach the session; FolderDao keeps it so it can attach the
        // session to each Folder it loads.
        songDao = new SongDao(songDaoConfig, this);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        folderDao = new FolderDao(folderDaoConfig, this);
        joinSongWithPlayListDao = new JoinSongWithPlayListDao(joinSongWithPlayListDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic calls taking an entity find
        // the right DAO.
        registerDao(Song.class, songDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(Folder.class, folderDao);
        registerDao(JoinSongWithPlayList.class, joinSongWithPlayListDao);
    }
    
    /**
     * After clear, loading a row seen before yields a new object instead of the cached one.
     */
    public void clear() {
        songDaoConfig.clearIdentityScope();
        playlistDaoConfig.clearIdentityScope();
        folderDaoConfig.clearIdentityScope();
        joinSongWithPlayListDaoConfig.clearIdentityScope();
    }

    public SongDao getSongDao() {
        return songDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public FolderDao getFolderDao() {
        return folderDao;
    }

    public JoinSongWithPlayListDao getJoinSongWithPlayListDao() {
        return joinSongWithPlayListDao;
    }

}
