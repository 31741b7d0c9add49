/*
 * Connects PlaylistDTO callers to PlaylistDao. The constructor gets the observeAll LiveData once,
 * and getPlaylists returns that same object on every call. The insert and delete methods run the
 * DAO call directly on the calling thread and return Unit.INSTANCE.
 */
package com.elviza.play.datalayer;

import androidx.lifecycle.LiveData;

import com.elviza.play.dto.PlaylistDTO;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PlaylistRepository {

    private final PlaylistDao dao;

    private final LiveData<List<PlaylistEntity>> playlists;

    public final LiveData<List<PlaylistEntity>> getPlaylists() {
        return this.playlists;
    }

    public final Object insertPlaylist(PlaylistDTO playlist,
                                       Continuation<? super Unit> continuation) {
        // The DTO is copied into a row field by field, in constructor order; the DAO then inserts
        // it, replacing any row that has the same id.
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
        return Unit.INSTANCE;
    }



    public final Object deletePlaylist(String id, Continuation<? super Unit> continuation) {
        this.dao.deletePlaylist(id);
        return Unit.INSTANCE;
    }

    public PlaylistRepository(PlaylistDao dao) {
        super();
        this.dao = dao;
        // observeAll only builds the LiveData; the query runs once the LiveData has an observer.
        this.playlists = this.dao.observeAll();
    }


}
