/*
 * Stores and reads rows of the single-column freezeframeid table through a Room database. The
 * constructor prepares an insert adapter plus reusable delete and counter-reset statements.
 * deleteAll, resetSequence, insertAll and insert each commit only when their statement returns
 * normally; if it throws, endTransaction undoes it. selectMaxId, getAll and getCount release their
 * cursor and pooled query in finally. Calling deleteAll and then resetSequence leaves an empty
 * table whose next assigned key is 1.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

import model.FreezeFrameId;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FreezeFrameIdDaoImpl implements FreezeFrameIdDao {
  public final RoomDatabase __db;

  // INSERT OR REPLACE means inserting an id that already exists removes the old row and writes the
  // new one instead of failing.
  public final androidx.room.EntityInsertionAdapter<FreezeFrameId> __insertionAdapterOfFreezeFrameId;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfResetSequence;

  public FreezeFrameIdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFreezeFrameId = new androidx.room.EntityInsertionAdapter<FreezeFrameId>(__db) {
      @Override
      public String createQuery() {
        // A bound id of 0 becomes NULL through nullif, so the database chooses the key rather than
        // storing 0.
        return "INSERT OR REPLACE INTO `freezeframeid` (`id`) VALUES (nullif(?, 0))";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FreezeFrameId value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM freezeframeid";
        return _query;
      }
    };
    this.__preparedStmtOfResetSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A counter of 0 makes the next assigned key one above the largest id left in the table;
        // with the table empty that key is 1.
        final String _query = "update sqlite_sequence set seq=0 where name='freezeframeid'";
        return _query;
      }
    };
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marks the delete for commit; if executeUpdateDelete throws first, endTransaction rolls it
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens in finally so the shared statement is free for reuse even after a failure.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void resetSequence() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfResetSequence.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetSequence.release(_stmt);
    }
  }

  @Override
  public void insertAll(final List<FreezeFrameId> FreezeFrameIds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so an exception midway undoes the rows this call
      // already wrote.
      __insertionAdapterOfFreezeFrameId.insert(FreezeFrameIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int selectMaxId() {
    // Returns the largest id, or 0 for an empty table; ids 3, 8 and 5 give 8.
    final String _sql = "SELECT id FROM freezeframeid order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final FreezeFrameId instance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFreezeFrameId.insert(instance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<FreezeFrameId> getAll() {
    final String _sql = "SELECT * FROM freezeframeid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Throws if the result set lacks an id column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Capacity matches the row count; an empty table returns an empty list rather than null.
      final List<FreezeFrameId> _result = new ArrayList<FreezeFrameId>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FreezeFrameId _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new FreezeFrameId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT count(*) FROM freezeframeid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // count(*) returns one row even when the table is empty, so this branch is a fallback
        // giving 0.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
