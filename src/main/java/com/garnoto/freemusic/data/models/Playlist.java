package com.garnoto.freemusic.data.models;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinEntity;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.Unique;

/**
 * A playlist, one row of PLAYLIST; its songs are joined through JOIN_SONG_WITH_PLAY_LIST.
 */
@Entity
public class Playlist {

    @Id(autoincrement = true)
    private Long id;
    @NotNull
    @Unique
    private String playlistName;
    private boolean favorite;
    private long created;
    private long modified;

    @ToMany
    @JoinEntity(entity = JoinSongWithPlayList.class, sourceProperty = "playlistId", targetProperty = "songId")
    private List<Song> songList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Playlist(Long id, @NotNull String playlistName, boolean favorite, long created, long modified) {
        this.id = id;
        this.playlistName = playlistName;
        this.favorite = favorite;
        this.created = created;
        this.modified = modified;
    }

    public Playlist() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlaylistName() {
        return this.playlistName;
    }

    public void setPlaylistName(String playlistName) {
        this.playlistName = playlistName;
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public long getCreated() {
        return this.created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getModified() {
        return this.modified;
    }

    public void setModified(long modified) {
        this.modified = modified;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Song> getSongList() {
        if (songList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SongDao targetDao = daoSession.getSongDao();
            List<Song> songListNew = targetDao._queryPlaylist_SongList(id);
            synchronized (this) {
                if (songList == null) {
                    songList = songListNew;
                }
            }
        }
        return songList;
    }

    /**
     * The songs that the playlist lists show: excluded songs stay only when they were excluded
     * from the song list alone, as in GreenDAOHelper's lists.
     */
    public List<Song> getSongShowInPlaylist() {
        List<Song> shown = new ArrayList<>();
        for (Song song : getSongList()) {
            if (!song.getExclude() || song.getExcludeOnlySongList()) {
                shown.add(song);
            }
        }
        return shown;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSongList() {
        songList = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
