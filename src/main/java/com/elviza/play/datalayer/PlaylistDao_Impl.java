/*
 * Room implementation of PlaylistDao over the playlists table. Writes go through a cached
 * insertion adapter or a shared delete statement, each inside a transaction that commits only when
 * setTransactionSuccessful runs. Reads come from a LiveData that runs SELECT * again whenever the
 * invalidation tracker reports a change to playlists. Converters map trackIds to and from JSON
 * text, and lastModifiedDate to and from epoch milliseconds.
 */
package com.elviza.play.datalayer;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlaylistDao_Impl implements PlaylistDao {
  private final RoomDatabase database;

  /**
   * This adapter is built once in the constructor. Its statement uses INSERT OR REPLACE, so
   * inserting a playlist whose id already exists overwrites that row.
   */
  private final EntityInsertionAdapter<PlaylistEntity> __insertionAdapterOfPlaylistEntity;

  private final Converters __converters = new Converters();

  private final SharedSQLiteStatement __deleteStatement;

  public PlaylistDao_Impl(RoomDatabase __db) {
    this.database = __db;
    this.__insertionAdapterOfPlaylistEntity = new EntityInsertionAdapter<PlaylistEntity>(__db) {
      @Override
      public String createQuery() {
        // The nine placeholders follow the column order here, and bind() below fills them 1 to 9
        // in the same order.
        return "INSERT OR REPLACE INTO `playlists` (`id`,`name`,`trackIds`,`isPublic`,`image`,`createdBy`,`by`,`lastModifiedDate`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // binds the playlist's fields to the insert statement
      @Override
      public void bind(SupportSQLiteStatement stmt, PlaylistEntity value) {
        // A null id or name is bound as NULL, which the NOT NULL column rejects, so the insert
        // throws.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp;
        // trackIds is stored as a single JSON array string; for example, a list of "a" and "b" is
        // bound as the text ["a","b"].
        _tmp = __converters.listToJson(value.getTrackIds());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final int _tmp_1;
        // SQLite has no boolean type, so true is stored as 1 and false as 0; the read path treats
        // any non-zero value as true.
        _tmp_1 = value.isPublic() ? 1 : 0;
        stmt.bindLong(4, _tmp_1);
        if (value.getImage() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImage());
        }
        if (value.getCreatedBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCreatedBy());
        }
        if (value.getBy() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBy());
        }
        final Long _tmp_2;
        // The Date becomes epoch milliseconds. A null date binds NULL, which the NOT NULL
        // lastModifiedDate column rejects.
        _tmp_2 = __converters.dateToTimestamp(value.getLastModifiedDate());
        if (_tmp_2 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_2);
        }
        stmt.bindLong(9, value.getStatus());
      }
    };
    // The delete statement is compiled once and reused; a statement taken with acquire() must go back
    // through release(), as the finally block does.
    this.__deleteStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM playlists WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<PlaylistEntity>> observeAll() {
    final String _sql = "SELECT * FROM playlists";
    // The query takes no arguments, so it reserves 0 bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query runs outside a transaction. The Callable below runs again
    // each time playlists is invalidated while the LiveData is observed.
    return database.getInvalidationTracker().createLiveData(new String[]{"playlists"}, false, new Callable<List<PlaylistEntity>>() {
      @Override
      public List<PlaylistEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // Column indexes are looked up by name on every run, so the mapping does not depend on
          // the order of the table's columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTrackIds = CursorUtil.getColumnIndexOrThrow(_cursor, "trackIds");
          final int _cursorIndexOfIsPublic = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublic");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfCreatedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "createdBy");
          final int _cursorIndexOfBy = CursorUtil.getColumnIndexOrThrow(_cursor, "by");
          final int _cursorIndexOfLastModifiedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastModifiedDate");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          // The list is sized to the row count and gets one PlaylistEntity per row, in cursor
          // order. An empty table gives an empty list, not null.
          final List<PlaylistEntity> _result = new ArrayList<PlaylistEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final ArrayList<String> _tmpTrackIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTrackIds);
            // The JSON text is parsed back into an ArrayList, which reverses listToJson in bind().
            _tmpTrackIds = __converters.jsonToList(_tmp);
            final boolean _tmpIsPublic;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPublic);
            _tmpIsPublic = _tmp_1 != 0;
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final String _tmpCreatedBy;
            _tmpCreatedBy = _cursor.getString(_cursorIndexOfCreatedBy);
            final String _tmpBy;
            _tmpBy = _cursor.getString(_cursorIndexOfBy);
            final Date _tmpLastModifiedDate;
            final Long _tmp_2;
            // A NULL column stays a null Date instead of being read as a number.
            if (_cursor.isNull(_cursorIndexOfLastModifiedDate)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastModifiedDate);
            }
            _tmpLastModifiedDate = __converters.timestampToDate(_tmp_2);
            final int _tmpStatus;
            _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
            _result.add(new PlaylistEntity(_tmpId,_tmpName,_tmpTrackIds,_tmpIsPublic,_tmpImage,_tmpCreatedBy,_tmpBy,_tmpLastModifiedDate,_tmpStatus));
          }
          return _result;
        } finally {
          // The cursor is closed in finally, so it is released even when a converter throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void insertPlaylist(PlaylistEntity playlist) {
    // This throws if called on the main thread, unless the database allows main-thread queries.
    database.assertNotMainThread();
    database.beginTransaction();
    try {
      __insertionAdapterOfPlaylistEntity.insert(playlist);
      // Marks success; without it, endTransaction() rolls back the insert.
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deletePlaylist(String id) {
    database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = __deleteStatement.acquire();
    // A null id binds NULL, and in SQL id = NULL matches no row, so nothing is deleted.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    database.beginTransaction();
    try {
      // Because id is the primary key, this removes at most one row; an id that is absent changes
      // nothing and raises no error.
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      __deleteStatement.release(_stmt);
    }
  }
}
