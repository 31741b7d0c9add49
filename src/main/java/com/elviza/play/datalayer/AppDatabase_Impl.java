package com.elviza.play.datalayer;

import androidx.room.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile PlaylistDao _playlistDao;

  private volatile TrackDao _trackDao;

  @Override
  protected j.r.a.c f(androidx.room.a configuration) {
    // Schema version 1; a change to either CREATE statement needs a new version and a matching
    // hash.
    final l_2 _openCallback = new l_2(configuration, new l_2.a(1) {
      // creates both tables and records the schema hash
      @Override
      public void a(j.r.a.b _db) {
        // Only image may be null in playlists; the binder writes NULL for any other null field,
        // and the insert then fails on the NOT NULL constraint.
        _db.W("CREATE TABLE IF NOT EXISTS `playlists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `trackIds` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT, `createdBy` TEXT NOT NULL, `by` TEXT NOT NULL, `lastModifiedDate` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.W("CREATE TABLE IF NOT EXISTS `tracks` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `featuringIds` TEXT NOT NULL, `featurings` TEXT NOT NULL, `genre` TEXT NOT NULL, `container` TEXT NOT NULL, `artists` TEXT NOT NULL, `url` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` INTEGER NOT NULL, `count` INTEGER NOT NULL, `producer` TEXT NOT NULL, `disc` INTEGER NOT NULL, `releasedDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.W("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must match the identity hash passed to the open callback below, or
        // opening the file reports a schema mismatch.
        _db.W("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '438eb22ae1606447aad9320200017f90')");
      }

      // drops both tables and notifies the registered callbacks
      @Override
      public void b(j.r.a.b _db) {
        _db.W("DROP TABLE IF EXISTS `playlists`");
        _db.W("DROP TABLE IF EXISTS `tracks`");
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).b(_db);
          }
        }
      }

      // notifies the registered callbacks that the database was created
      @Override
      protected void c(j.r.a.b _db) {
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).a(_db);
          }
        }
      }

      // keeps the opened database, starts invalidation tracking and notifies the callbacks
      @Override
      public void d(j.r.a.b _db) {
        // The opened database is kept before invalidation tracking starts, so observers see
        // changes from the first write onward.
        a_4 = _db;
        o(_db);
        if (h_3 != null) {
          for (int _i = 0, _size = h_3.size(); _i < _size; _i++) {
            h_3.get(_i).c(_db);
          }
        }
      }

      // Runs before the schema check in g, through the library's pre-migration helper.
      @Override
      public void f(j.r.a.b _db) {
        androidx.room.t.c.a(_db);
      }

      // compares the schema found on disk with the expected one
      @Override
      protected l_2.b g(j.r.a.b _db) {
        final HashMap<String, androidx.room.t.f.a> _columnsPlaylists = new HashMap<String, androidx.room.t.f.a>(9);
        _columnsPlaylists.put("id", new androidx.room.t.f.a("id", "TEXT", true, 1, null, 1));
        _columnsPlaylists.put("name", new androidx.room.t.f.a("name", "TEXT", true, 0, null, 1));
        _columnsPlaylists.put("trackIds", new androidx.room.t.f.a("trackIds", "TEXT", true, 0, null, 1));
        _columnsPlaylists.put("isPublic", new androidx.room.t.f.a("isPublic", "INTEGER", true, 0, null, 1));
        // The only nullable column, matching the CREATE statement, where image is the one column
        // without NOT NULL.
        _columnsPlaylists.put("image", new androidx.room.t.f.a("image", "TEXT", false, 0, null, 1));
        _columnsPlaylists.put("createdBy", new androidx.room.t.f.a("createdBy", "TEXT", true, 0, null, 1));
        _columnsPlaylists.put("by", new androidx.room.t.f.a("by", "TEXT", true, 0, null, 1));
        _columnsPlaylists.put("lastModifiedDate", new androidx.room.t.f.a("lastModifiedDate", "INTEGER", true, 0, null, 1));
        _columnsPlaylists.put("status", new androidx.room.t.f.a("status", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.t.f.b> _foreignKeysPlaylists = new HashSet<androidx.room.t.f.b>(0);
        final HashSet<androidx.room.t.f.d> _indicesPlaylists = new HashSet<androidx.room.t.f.d>(0);
        final androidx.room.t.f _infoPlaylists = new androidx.room.t.f("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists);
        final androidx.room.t.f _existingPlaylists = androidx.room.t.f.a(_db, "playlists");
        if (! _infoPlaylists.equals(_existingPlaylists)) {
          return new l_2.b(false, "playlists(com.elviza.play.datalayer.PlaylistEntity).\n"
                  + " Expected:\n" + _infoPlaylists + "\n"
                  + " Found:\n" + _existingPlaylists);
        }
        // Capacity 15 matches the fifteen columns of tracks; each entry has to agree with the
        // CREATE statement in name, type, nullability and primary-key position.
        final HashMap<String, androidx.room.t.f.a> _columnsTracks = new HashMap<String, androidx.room.t.f.a>(15);
        _columnsTracks.put("id", new androidx.room.t.f.a("id", "TEXT", true, 1, null, 1));
        _columnsTracks.put("name", new androidx.room.t.f.a("name", "TEXT", true, 0, null, 1));
        _columnsTracks.put("trackNumber", new androidx.room.t.f.a("trackNumber", "INTEGER", true, 0, null, 1));
        _columnsTracks.put("featuringIds", new androidx.room.t.f.a("featuringIds", "TEXT", true, 0, null, 1));
        _columnsTracks.put("featurings", new androidx.room.t.f.a("featurings", "TEXT", true, 0, null, 1));
        _columnsTracks.put("genre", new androidx.room.t.f.a("genre", "TEXT", true, 0, null, 1));
        _columnsTracks.put("container", new androidx.room.t.f.a("container", "TEXT", true, 0, null, 1));
        _columnsTracks.put("artists", new androidx.room.t.f.a("artists", "TEXT", true, 0, null, 1));
        _columnsTracks.put("url", new androidx.room.t.f.a("url", "TEXT", true, 0, null, 1));
        _columnsTracks.put("image", new androidx.room.t.f.a("image", "TEXT", true, 0, null, 1));
        _columnsTracks.put("duration", new androidx.room.t.f.a("duration", "INTEGER", true, 0, null, 1));
        _columnsTracks.put("count", new androidx.room.t.f.a("count", "INTEGER", true, 0, null, 1));
        _columnsTracks.put("producer", new androidx.room.t.f.a("producer", "TEXT", true, 0, null, 1));
        _columnsTracks.put("disc", new androidx.room.t.f.a("disc", "INTEGER", true, 0, null, 1));
        _columnsTracks.put("releasedDate", new androidx.room.t.f.a("releasedDate", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.t.f.b> _foreignKeysTracks = new HashSet<androidx.room.t.f.b>(0);
        final HashSet<androidx.room.t.f.d> _indicesTracks = new HashSet<androidx.room.t.f.d>(0);
        final androidx.room.t.f _infoTracks = new androidx.room.t.f("tracks", _columnsTracks, _foreignKeysTracks, _indicesTracks);
        final androidx.room.t.f _existingTracks = androidx.room.t.f.a(_db, "tracks");
        if (! _infoTracks.equals(_existingTracks)) {
          return new l_2.b(false, "tracks(com.elviza.play.datalayer.TrackEntity).\n"
                  + " Expected:\n" + _infoTracks + "\n"
                  + " Found:\n" + _existingTracks);
        }
        return new l_2.b(true, null);
      }

      @Override
      public void e(j.r.a.b _db) {
      }
    }, "438eb22ae1606447aad9320200017f90", "f07cc949cf4bb03c8f194f87bfb4d397");
    final j.r.a.c.b.a builder = j.r.a.c.b.a(configuration.b);
    builder.c(configuration.c);
    builder.b(_openCallback);
    final j.r.a.c.b config = builder.a();
    return configuration.a.a(config);
  }

  @Override
  protected androidx.room.g e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only these two tables are tracked for invalidation, so LiveData queries on other tables
    // would not refresh.
    return new androidx.room.g(this, _shadowTablesMap, _viewTables, "playlists","tracks");
  }

  /**
   * Double-checked lazy creation, which relies on the volatile field; every caller gets the same
   * DAO.
   */
  @Override
  public PlaylistDao playlistDao() {
    if (_playlistDao != null) {
      return _playlistDao;
    } else {
      synchronized(this) {
        if(_playlistDao == null) {
          _playlistDao = new PlaylistDao_Impl(this);
        }
        return _playlistDao;
      }
    }
  }

  @Override
  public TrackDao trackDao() {
    if (_trackDao != null) {
      return _trackDao;
    } else {
      synchronized(this) {
        if(_trackDao == null) {
          // The class name differs from the PlaylistDao_Impl pattern.
          _trackDao = new TrackDaoImpl(this);
        }
        return _trackDao;
      }
    }
  }
}
