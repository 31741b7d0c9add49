/*
 * Wraps TrackDao: it starts the live all-tracks query once in the constructor and hands that same
 * LiveData to every caller. TrackDTO values go through toEntity before insert or delete. The
 * Continuation parameters are never used: each call does its DAO work on the calling thread and
 * returns the result directly.
 */
package com.elviza.play.datalayer;

import androidx.lifecycle.LiveData;

import com.elviza.play.dto.TrackDTO;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TrackRepository {
  private final LiveData<List<TrackEntity>> tracks;

  private final TrackDao dao;

  public TrackRepository( TrackDao dao) {
    this.dao = dao;
    this.tracks = dao.observeAll();
  }

  public final Object deleteTrack(final TrackDTO track,
      Continuation<? super Unit> continuation) {
    dao.delete(TrackMappingKt.toEntity(track));
    return Unit.INSTANCE;
  }

  public final LiveData<List<TrackEntity>> getTracks() {
    return this.tracks;
  }

  public final Object getTracksByIds(final List<String> ids,
      Continuation<? super List<TrackEntity>> continuation) {
      // The result is the list from getByIds itself, returned as Object.
      return dao.getByIds(ids);
  }

  public final Object insertTrack(final TrackDTO track,
      Continuation<? super Unit> continuation) {
    dao.insert(TrackMappingKt.toEntity(track));
    return Unit.INSTANCE;
  }
}
