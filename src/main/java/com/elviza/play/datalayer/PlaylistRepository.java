package com.elviza.play.datalayer;

import androidx.lifecycle.LiveData;

import com.elviza.play.dto.PlaylistDTO;

import java.util.List;

import kotlin.p_2;

public final class PlaylistRepository {

    private final PlaylistDao dao;

    /**
     * Obtained once in the constructor, so every observer shares the same query.
     */
    private final LiveData<List<PlaylistEntity>> playlists;

    public final LiveData<List<PlaylistEntity>> getPlaylists() {
        return this.playlists;
    }

    /**
     * The continuation parameter is ignored and the insert runs synchronously on the caller's
     * thread, so it must not be called from the main thread.
     */
    public final Object insertPlaylist(PlaylistDTO playlist,
                                       kotlin.s.d<? super p_2> continuation) {
        PlaylistEntity playlistEntity = new PlaylistEntity(
                playlist.getId(),
                playlist.getName(),
                playlist.getTrackIds(),
                playlist.isPublic(),
                playlist.getImage(),
                playlist.getCreatedBy(),
                playlist.getBy(),
                playlist.getLastModifiedDate(),
                playlist.getStatus()
        );
        this.dao.insertPlaylist(playlistEntity);
        // Returns the unit value straight away, so the call never suspends.
        return p_2.a;
    }



    /**
     * Deletes by id; an unknown id changes nothing.
     */
    public final Object deletePlaylist(String id, kotlin.s.d<? super p_2> continuation) {
        this.dao.deletePlaylist(id);
        return p_2.a;
    }

    public PlaylistRepository(PlaylistDao dao) {
        super();
        this.dao = dao;
        this.playlists = this.dao.observeAll();
    }


}
