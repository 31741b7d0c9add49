package com.elviza.play.datalayer;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.m_2;
import androidx.room.q_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlaylistDao_Impl implements PlaylistDao {
  private final androidx.room.j_2 database;

  /**
   * Writes with INSERT OR REPLACE, so a playlist with an existing id overwrites the stored row.
   */
  private final androidx.room.c<PlaylistEntity> __insertionAdapterOfPlaylistEntity;

  private final Converters __converters = new Converters();

  private final q_2 __deleteStatement;

  public PlaylistDao_Impl(androidx.room.j_2 __db) {
    this.database = __db;
    this.__insertionAdapterOfPlaylistEntity = new androidx.room.c<PlaylistEntity>(__db) {
      @Override
      public String d() {
        return "INSERT OR REPLACE INTO `playlists` (`id`,`name`,`trackIds`,`isPublic`,`image`,`createdBy`,`by`,`lastModifiedDate`,`status`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      // binds the playlist's fields to the insert statement
      @Override
      public void g(j.r.a.f stmt, PlaylistEntity value) {
        if (value.getId() == null) {
          stmt.z1(1);
        } else {
          stmt.X(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.z1(2);
        } else {
          stmt.X(2, value.getName());
        }
        final String _tmp;
        // Track ids are stored as one JSON text column, not as a separate table.
        _tmp = __converters.listToJson(value.getTrackIds());
        if (_tmp == null) {
          stmt.z1(3);
        } else {
          stmt.X(3, _tmp);
        }
        final int _tmp_1;
        // The boolean is stored as 1 or 0, and reading it back treats any nonzero value as true.
        _tmp_1 = value.isPublic() ? 1 : 0;
        stmt.H0(4, _tmp_1);
        if (value.getImage() == null) {
          stmt.z1(5);
        } else {
          stmt.X(5, value.getImage());
        }
        if (value.getCreatedBy() == null) {
          stmt.z1(6);
        } else {
          stmt.X(6, value.getCreatedBy());
        }
        if (value.getBy() == null) {
          stmt.z1(7);
        } else {
          stmt.X(7, value.getBy());
        }
        final Long _tmp_2;
        // Dates are stored as epoch milliseconds; a null date binds NULL, which the NOT NULL
        // column rejects.
        _tmp_2 = __converters.dateToTimestamp(value.getLastModifiedDate());
        if (_tmp_2 == null) {
          stmt.z1(8);
        } else {
          stmt.H0(8, _tmp_2);
        }
        stmt.H0(9, value.getStatus());
      }
    };
    // The delete statement is compiled once and reused; a statement taken with a() must go back
    // through f(), as the finally block does.
    this.__deleteStatement = new q_2(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM playlists WHERE id = ?";
        return _query;
      }
    };
  }

  @Override
  public LiveData<List<PlaylistEntity>> observeAll() {
    final String _sql = "SELECT * FROM playlists";
    final m_2 _statement = m_2.c(_sql, 0);
    // The query reruns whenever playlists is invalidated. The false flag means it runs outside a
    // transaction.
    return database.i().d(new String[]{"playlists"}, false, new Callable<List<PlaylistEntity>>() {
      @Override
      public List<PlaylistEntity> call() throws Exception {
        final Cursor _cursor = androidx.room.t.c.b(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.t.b.b(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.t.b.b(_cursor, "name");
          final int _cursorIndexOfTrackIds = androidx.room.t.b.b(_cursor, "trackIds");
          final int _cursorIndexOfIsPublic = androidx.room.t.b.b(_cursor, "isPublic");
          final int _cursorIndexOfImage = androidx.room.t.b.b(_cursor, "image");
          final int _cursorIndexOfCreatedBy = androidx.room.t.b.b(_cursor, "createdBy");
          final int _cursorIndexOfBy = androidx.room.t.b.b(_cursor, "by");
          final int _cursorIndexOfLastModifiedDate = androidx.room.t.b.b(_cursor, "lastModifiedDate");
          final int _cursorIndexOfStatus = androidx.room.t.b.b(_cursor, "status");
          // An empty table gives an empty list, not null.
          final List<PlaylistEntity> _result = new ArrayList<PlaylistEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final ArrayList<String> _tmpTrackIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTrackIds);
            // A stored "null" JSON string gives a null list, which toModel would then dereference.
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
          _cursor.close();
        }
      }

      // The shared query statement is released only when this callable is garbage collected, not
      // after each run.
      @Override
      protected void finalize() {
        _statement.f();
      }
    });
  }

  @Override
  public void insertPlaylist(PlaylistEntity playlist) {
    // Checks that no write is attempted from the main thread before the transaction is opened.
    database.b();
    database.c();
    try {
      __insertionAdapterOfPlaylistEntity.h(playlist);
      // Marks success; without it, g() rolls back the insert.
      database.t();
    } finally {
      database.g();
    }
  }

  @Override
  public void deletePlaylist(String id) {
    database.b();
    // The id is bound before the transaction starts; a null id binds NULL, which matches no row.
    final j.r.a.f _stmt = __deleteStatement.a();
    if (id == null) {
      _stmt.z1(1);
    } else {
      _stmt.X(1, id);
    }
    database.c();
    try {
      _stmt.f0();
      database.t();
    } finally {
      database.g();
      __deleteStatement.f(_stmt);
    }
  }
}
