/*
 * Concrete Room database for the playlists and tracks tables. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates the schema.
 * createInvalidationTracker registers both tables so that observers learn of writes to them. The
 * DAO getters lazily build one PlaylistDao_Impl or TrackDaoImpl per database instance. Validation
 * compares the expected columns with what TableInfo.read finds on disk; when they differ, the open
 * fails with a message that shows both.
 */
package com.elviza.play.datalayer;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * This is the cached DAO, created on the first playlistDao() call. It is volatile so that the
   * unlocked fast-path read sees a fully built instance.
   */
  private volatile PlaylistDao _playlistDao;

  private volatile TrackDao _trackDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) sets the schema version. The two hash strings after the delegate are what
    // RoomOpenHelper checks against the hash stored in room_master_table before it validates the
    // columns.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      // creates both tables and records the schema hash
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The column types and NOT NULL flags here must match the TableInfo entries in
        // onValidateSchema, or the next open fails validation. image is the only nullable column
        // in playlists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `playlists` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `trackIds` TEXT NOT NULL, `isPublic` INTEGER NOT NULL, `image` TEXT, `createdBy` TEXT NOT NULL, `by` TEXT NOT NULL, `lastModifiedDate` INTEGER NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Every tracks column is NOT NULL, so any insert that binds NULL to one of them is
        // rejected by SQLite with a constraint error.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tracks` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `trackNumber` INTEGER NOT NULL, `featuringIds` TEXT NOT NULL, `featurings` TEXT NOT NULL, `genre` TEXT NOT NULL, `container` TEXT NOT NULL, `artists` TEXT NOT NULL, `url` TEXT NOT NULL, `image` TEXT NOT NULL, `duration` INTEGER NOT NULL, `count` INTEGER NOT NULL, `producer` TEXT NOT NULL, `disc` INTEGER NOT NULL, `releasedDate` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row at a fixed id, so running creation again overwrites
        // the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '438eb22ae1606447aad9320200017f90')");
      }

      // drops both tables and notifies the registered callbacks
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here; its row is overwritten later by the INSERT OR
        // REPLACE in createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `playlists`");
        _db.execSQL("DROP TABLE IF EXISTS `tracks`");
        // The null check skips notification when the callback list was never set.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // notifies the registered callbacks that the database was created
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // keeps the opened database, starts invalidation tracking and notifies the callbacks
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored first so that the invalidation tracker setup and the callbacks
        // below see the open connection.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before the schema check in onValidateSchema, through the library's pre-migration helper.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // compares the schema found on disk with the expected one
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, whether it is NOT NULL, and its primary-key
        // position, with a null default. id is the only column at position 1, which makes it the
        // single-column primary key; the capacity 9 equals the column count.
        final HashMap<String, TableInfo.Column> _columnsPlaylists = new HashMap<String, TableInfo.Column>(9);
        _columnsPlaylists.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsPlaylists.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsPlaylists.put("trackIds", new TableInfo.Column("trackIds", "TEXT", true, 0, null, 1));
        _columnsPlaylists.put("isPublic", new TableInfo.Column("isPublic", "INTEGER", true, 0, null, 1));
        // image is the one column built with notNull false, which matches the missing NOT NULL in
        // its CREATE statement.
        _columnsPlaylists.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, 1));
        _columnsPlaylists.put("createdBy", new TableInfo.Column("createdBy", "TEXT", true, 0, null, 1));
        _columnsPlaylists.put("by", new TableInfo.Column("by", "TEXT", true, 0, null, 1));
        _columnsPlaylists.put("lastModifiedDate", new TableInfo.Column("lastModifiedDate", "INTEGER", true, 0, null, 1));
        _columnsPlaylists.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlaylists = new HashSet<TableInfo.ForeignKey>(0);
        // Both sets are empty because the expected playlists table declares no foreign keys and no
        // indices.
        final HashSet<TableInfo.Index> _indicesPlaylists = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlaylists = new TableInfo("playlists", _columnsPlaylists, _foreignKeysPlaylists, _indicesPlaylists);
        final TableInfo _existingPlaylists = TableInfo.read(_db, "playlists");
        // On a mismatch the check stops at this table and returns the expected and found
        // descriptions, so tracks is never checked; the open then fails with this text.
        if (! _infoPlaylists.equals(_existingPlaylists)) {
          return new RoomOpenHelper.ValidationResult(false, "playlists(com.elviza.play.datalayer.PlaylistEntity).\n"
                  + " Expected:\n" + _infoPlaylists + "\n"
                  + " Found:\n" + _existingPlaylists);
        }
        // The same check runs for tracks: fifteen columns, all NOT NULL, with id as the primary
        // key.
        final HashMap<String, TableInfo.Column> _columnsTracks = new HashMap<String, TableInfo.Column>(15);
        _columnsTracks.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTracks.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsTracks.put("trackNumber", new TableInfo.Column("trackNumber", "INTEGER", true, 0, null, 1));
        _columnsTracks.put("featuringIds", new TableInfo.Column("featuringIds", "TEXT", true, 0, null, 1));
        _columnsTracks.put("featurings", new TableInfo.Column("featurings", "TEXT", true, 0, null, 1));
        _columnsTracks.put("genre", new TableInfo.Column("genre", "TEXT", true, 0, null, 1));
        _columnsTracks.put("container", new TableInfo.Column("container", "TEXT", true, 0, null, 1));
        _columnsTracks.put("artists", new TableInfo.Column("artists", "TEXT", true, 0, null, 1));
        _columnsTracks.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, 1));
        _columnsTracks.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsTracks.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, 1));
        _columnsTracks.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, 1));
        _columnsTracks.put("producer", new TableInfo.Column("producer", "TEXT", true, 0, null, 1));
        _columnsTracks.put("disc", new TableInfo.Column("disc", "INTEGER", true, 0, null, 1));
        _columnsTracks.put("releasedDate", new TableInfo.Column("releasedDate", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTracks = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTracks = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTracks = new TableInfo("tracks", _columnsTracks, _foreignKeysTracks, _indicesTracks);
        final TableInfo _existingTracks = TableInfo.read(_db, "tracks");
        if (! _infoTracks.equals(_existingTracks)) {
          return new RoomOpenHelper.ValidationResult(false, "tracks(com.elviza.play.datalayer.TrackEntity).\n"
                  + " Expected:\n" + _infoTracks + "\n"
                  + " Found:\n" + _existingTracks);
        }
        // This is reached only when both tables match what is on disk.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "438eb22ae1606447aad9320200017f90", "f07cc949cf4bb03c8f194f87bfb4d397");
    // The helper is built from the Room configuration's name and factory, with the RoomOpenHelper
    // as its callback. Every create, migration and open of the file therefore passes through the
    // delegate above.
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    builder.name(configuration.name);
    builder.callback(_openCallback);
    final SupportSQLiteOpenHelper.Configuration config = builder.build();
    return configuration.sqliteOpenHelperFactory.create(config);
  }

  @Override
  public void clearAllTables() {
    // This throws if called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs run in one transaction. If the second one fails, endTransaction rolls back
      // the first, so the tables are never left half cleared.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `playlists`");
      _db.execSQL("DELETE FROM `tracks`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, so both maps are empty and only the two entity tables
    // are tracked. A write touching either table invalidates LiveData queries on it, such as
    // PlaylistDao.observeAll.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "playlists","tracks");
  }

  @Override
  public PlaylistDao playlistDao() {
    // This uses the same double-checked pattern as getDatabase. The field is read without the
    // lock, then read again inside it, so concurrent first calls still create only one DAO.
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
          // The track DAO is created lazily in the same way, bound to this database.
          _trackDao = new TrackDaoImpl(this);
        }
        return _trackDao;
      }
    }
  }
}
