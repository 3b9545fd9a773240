/*
 * Links one song id to one playlist id per row; a song in several playlists has one row for each,
 * and Playlist reads its songs through these rows.
 */
package com.garnoto.freemusic.data.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One song in one playlist, a row of JOIN_SONG_WITH_PLAY_LIST.
 */
@Entity
public class JoinSongWithPlayList {

    @Id(autoincrement = true)
    private Long id;
    /**
     * Both ids are nullable Long; when one is null the DAO leaves that column unbound, so it is
     * stored as NULL.
     */
    private Long songId;
    private Long playlistId;

    public JoinSongWithPlayList(Long id, Long songId, Long playlistId) {
        this.id = id;
        this.songId = songId;
        this.playlistId = playlistId;
    }

    public JoinSongWithPlayList() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSongId() {
        return this.songId;
    }

    public void setSongId(Long songId) {
        this.songId = songId;
    }

    public Long getPlaylistId() {
        return this.playlistId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }
}
