/*
 * Implements TrackDao on a Room database for the tracks table. It provides an insert-or-replace
 * statement, a delete-by-id statement, a live query over all rows and a one-shot lookup by a list
 * of ids. Writes bind the fifteen entity fields in column order, turning the four string lists
 * into text and the release date into a timestamp through one shared Converters instance. Reads
 * run the same conversions backwards and rebuild each TrackEntity with its fifteen-argument
 * constructor. Both write methods run inside their own transaction, and both reads find columns by
 * name, so stored text must round-trip through the same converter.
 */
package com.elviza.play.datalayer;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TrackDaoImpl implements TrackDao {
  // Database that every statement and query runs against; set once in the constructor and never
  // replaced.
  private final RoomDatabase __db;

  // Holds the insert statement and its binding rules; built once in the constructor and reused by
  // every insert call.
  private final EntityInsertionAdapter<TrackEntity> __insertionAdapterOfTrackEntity;

  // Shared by the insert binding and both cursor readers, so a list or date written here is read
  // back through the same conversion pair.
  private final Converters converter = new Converters();

  // Deletes by primary key only; every field other than id is ignored when binding.
  private final EntityDeletionOrUpdateAdapter<TrackEntity> __deletionAdapterOfTrackEntity;

  // Only builds the two write adapters against the given database; no SQL runs until a DAO method
  // is called.
  public TrackDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTrackEntity = new EntityInsertionAdapter<TrackEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert with an id that already exists overwrite that whole row
        // instead of failing on the key conflict; the fifteen placeholders match bind indices 1 to
        // 15 below, in this column order.
        return "INSERT OR REPLACE INTO `tracks` (`id`,`name`,`trackNumber`,`featuringIds`,`featurings`,`genre`,`container`,`artists`,`url`,`image`,`duration`,`count`,`producer`,`disc`,`releasedDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
        // Nullable object fields take bindNull rather than bindString, so a missing value is
        // stored as SQL NULL.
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
        // Primitive fields cannot be null, so they are bound directly; the int is widened to long.
        stmt.bindLong(3, value.getTrackNumber());
        final String _tmp;
        // The list is stored as the converter's text form; if the converter yields null, the
        // column gets NULL.
        _tmp = converter.listToJson(value.getFeaturingIds());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = converter.listToJson(value.getFeaturings());
        if (_tmp_1 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_1);
        }
        final String _tmp_2;
        _tmp_2 = converter.listToJson(value.getGenre());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        // Plain string fields follow the same null-to-NULL rule as id and name.
        if (value.getContainer() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getContainer());
        }
        final String _tmp_3;
        _tmp_3 = converter.listToJson(value.getArtists());
        if (_tmp_3 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_3);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getUrl());
        }
        if (value.getImage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImage());
        }
        // Duration, count and disc are primitives and are always bound as numbers, 0 included.
        stmt.bindLong(11, value.getDuration());
        stmt.bindLong(12, value.getCount());
        if (value.getProducer() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getProducer());
        }
        stmt.bindLong(14, value.getDisc());
        final Long _tmp_4;
        // The date is stored as a Long timestamp; a null result from the converter stores NULL.
        _tmp_4 = converter.dateToTimestamp(value.getReleasedDate());
        if (_tmp_4 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_4);
        }
      }
    };
    this.__deletionAdapterOfTrackEntity = new EntityDeletionOrUpdateAdapter<TrackEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id column is matched, so a row is removed whenever its id equals the given
        // entity's id, whatever its other fields hold.
        return "DELETE FROM `tracks` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TrackEntity value) {
        // A null id binds NULL, and since `id = NULL` is never true in SQL, no row is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
  }

  @Override
  public void insert(final TrackEntity track) {
    // Room's guard that this blocking write is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // endTransaction in the finally block always closes the transaction, but changes commit only
    // if setTransactionSuccessful was reached, so an exception from insert rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTrackEntity.insert(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TrackEntity track) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, which is ignored here; deleting a track that is
      // not stored changes nothing and reports no error.
      __deletionAdapterOfTrackEntity.handle(track);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<TrackEntity>> observeAll() {
    // The query has no placeholders, so the statement is acquired with zero arguments.
    final String _sql = "SELECT * FROM tracks";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the tracks table; each time a write through this database invalidates it while
    // the LiveData is observed, the callable below runs again and the LiveData receives a fresh
    // list. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tracks"}, false, new Callable<List<TrackEntity>>() {
      @Override
      public List<TrackEntity> call() throws Exception {
        // Runs the query with no cancellation signal and without asking for a copied cursor.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a missing column throws
          // IllegalArgumentException before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfTrackNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "trackNumber");
          final int _cursorIndexOfFeaturingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "featuringIds");
          final int _cursorIndexOfFeaturings = CursorUtil.getColumnIndexOrThrow(_cursor, "featurings");
          final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
          final int _cursorIndexOfContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "container");
          final int _cursorIndexOfArtists = CursorUtil.getColumnIndexOrThrow(_cursor, "artists");
          final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfProducer = CursorUtil.getColumnIndexOrThrow(_cursor, "producer");
          final int _cursorIndexOfDisc = CursorUtil.getColumnIndexOrThrow(_cursor, "disc");
          final int _cursorIndexOfReleasedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releasedDate");
          // Sized to the row count; an empty table yields an empty list, never null.
          final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final TrackEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpTrackNumber;
            _tmpTrackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
            final ArrayList<String> _tmpFeaturingIds;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfFeaturingIds);
            // The stored text, which is null when the cell is NULL, is handed to the converter to
            // rebuild the list.
            _tmpFeaturingIds = converter.jsonToList(_tmp);
            final ArrayList<String> _tmpFeaturings;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfFeaturings);
            _tmpFeaturings = converter.jsonToList(_tmp_1);
            final ArrayList<String> _tmpGenre;
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfGenre);
            _tmpGenre = converter.jsonToList(_tmp_2);
            final String _tmpContainer;
            _tmpContainer = _cursor.getString(_cursorIndexOfContainer);
            final ArrayList<String> _tmpArtists;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfArtists);
            _tmpArtists = converter.jsonToList(_tmp_3);
            final String _tmpUrl;
            _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            final String _tmpImage;
            _tmpImage = _cursor.getString(_cursorIndexOfImage);
            final long _tmpDuration;
            _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
            final long _tmpCount;
            _tmpCount = _cursor.getLong(_cursorIndexOfCount);
            final String _tmpProducer;
            _tmpProducer = _cursor.getString(_cursorIndexOfProducer);
            final int _tmpDisc;
            _tmpDisc = _cursor.getInt(_cursorIndexOfDisc);
            final Date _tmpReleasedDate;
            final Long _tmp_4;
            // getLong cannot report NULL as a Long, so this check keeps a missing release date
            // null instead of turning it into a number.
            if (_cursor.isNull(_cursorIndexOfReleasedDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfReleasedDate);
            }
            _tmpReleasedDate = converter.timestampToDate(_tmp_4);
            // Arguments follow TrackEntity's constructor order, which differs from nothing here
            // but must be kept in step if fields are added or reordered.
            _item = new TrackEntity(_tmpId,_tmpName,_tmpTrackNumber,_tmpFeaturingIds,_tmpFeaturings,_tmpGenre,_tmpContainer,_tmpArtists,_tmpUrl,_tmpImage,_tmpDuration,_tmpCount,_tmpProducer,_tmpDisc,_tmpReleasedDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when reading a row or converting a value
          // throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused by every rerun of the query, so it is released only when this
        // callable is finalized, not after each run.
        _statement.release();
      }
    });
  }

  @Override
  public List<TrackEntity> getByIds(List<String> ids) {
    // Builds the SQL with one placeholder per id; for example three ids give SELECT * FROM tracks
    // WHERE id IN (?,?,?), and an empty list appends no placeholders.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM tracks WHERE id IN (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Argument count equals the number of ids, since the query has no other parameters.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    // SQLite bind indices start at 1, so the first id goes to index 1 and the nth to index n.
    int _argIndex = 1;
    for (String _item : ids) {
      // A null id is bound as NULL, which never matches a row under IN, so it adds no result.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    // This lookup is blocking and runs on the caller's thread, with no transaction around it.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfTrackNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "trackNumber");
      final int _cursorIndexOfFeaturingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "featuringIds");
      final int _cursorIndexOfFeaturings = CursorUtil.getColumnIndexOrThrow(_cursor, "featurings");
      final int _cursorIndexOfGenre = CursorUtil.getColumnIndexOrThrow(_cursor, "genre");
      final int _cursorIndexOfContainer = CursorUtil.getColumnIndexOrThrow(_cursor, "container");
      final int _cursorIndexOfArtists = CursorUtil.getColumnIndexOrThrow(_cursor, "artists");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final int _cursorIndexOfProducer = CursorUtil.getColumnIndexOrThrow(_cursor, "producer");
      final int _cursorIndexOfDisc = CursorUtil.getColumnIndexOrThrow(_cursor, "disc");
      final int _cursorIndexOfReleasedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "releasedDate");
      // Rows come back in SQLite's order, not in the order of ids, and an id listed twice still
      // yields at most its one stored row.
      final List<TrackEntity> _result = new ArrayList<TrackEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TrackEntity _item_1;
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpTrackNumber;
        _tmpTrackNumber = _cursor.getInt(_cursorIndexOfTrackNumber);
        final ArrayList<String> _tmpFeaturingIds;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfFeaturingIds);
        _tmpFeaturingIds = converter.jsonToList(_tmp);
        final ArrayList<String> _tmpFeaturings;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfFeaturings);
        _tmpFeaturings = converter.jsonToList(_tmp_1);
        final ArrayList<String> _tmpGenre;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfGenre);
        _tmpGenre = converter.jsonToList(_tmp_2);
        final String _tmpContainer;
        _tmpContainer = _cursor.getString(_cursorIndexOfContainer);
        final ArrayList<String> _tmpArtists;
        final String _tmp_3;
        _tmp_3 = _cursor.getString(_cursorIndexOfArtists);
        _tmpArtists = converter.jsonToList(_tmp_3);
        final String _tmpUrl;
        _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
        final String _tmpImage;
        _tmpImage = _cursor.getString(_cursorIndexOfImage);
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final long _tmpCount;
        _tmpCount = _cursor.getLong(_cursorIndexOfCount);
        final String _tmpProducer;
        _tmpProducer = _cursor.getString(_cursorIndexOfProducer);
        final int _tmpDisc;
        _tmpDisc = _cursor.getInt(_cursorIndexOfDisc);
        final Date _tmpReleasedDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfReleasedDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfReleasedDate);
        }
        _tmpReleasedDate = converter.timestampToDate(_tmp_4);
        _item_1 = new TrackEntity(_tmpId,_tmpName,_tmpTrackNumber,_tmpFeaturingIds,_tmpFeaturings,_tmpGenre,_tmpContainer,_tmpArtists,_tmpUrl,_tmpImage,_tmpDuration,_tmpCount,_tmpProducer,_tmpDisc,_tmpReleasedDate);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      // Unlike the live query, this statement serves one call, so it is released right after the
      // cursor closes.
      _statement.release();
    }
  }
}
