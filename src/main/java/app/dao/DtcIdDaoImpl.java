/*
 * Stores and reads rows of the single-column dtcid table through a Room database. The constructor
 * builds one insert adapter and two reusable statements. Each of the four write methods runs its
 * statement inside a transaction that commits only if the statement returns without throwing. The
 * read methods acquire a pooled query, map the cursor, and close and release both in a finally
 * block. To empty the table so that new keys start again from 1, call clearAll and then
 * resetSequence.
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

import model.DtcId;

@SuppressWarnings({"unchecked", "deprecation"})
public final class DtcIdDaoImpl implements DtcIdDao {
  public final RoomDatabase __db;

  // Builds and binds the insert statement; with INSERT OR REPLACE, a row whose id already exists
  // is removed and the new one written in its place.
  public final androidx.room.EntityInsertionAdapter<DtcId> __insertionAdapterOfDtcId;

  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public final SharedSQLiteStatement __preparedStmtOfResetSequence;

  public DtcIdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDtcId = new androidx.room.EntityInsertionAdapter<DtcId>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an object with id 0 gets a key chosen by the
        // database instead of being stored as 0.
        return "INSERT OR REPLACE INTO `dtcid` (`id`) VALUES (nullif(?, 0))";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, DtcId value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM dtcid";
        return _query;
      }
    };
    this.__preparedStmtOfResetSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // With the counter at 0, the next assigned key is one above the largest id still in the
        // table, so after clearAll it is 1; if rows remain, numbering continues above them.
        final String _query = "update sqlite_sequence set seq=0 where name='dtcid'";
        return _query;
      }
    };
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Without this call endTransaction rolls the delete back, which is also what happens when
      // executeUpdateDelete throws.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released even when the delete fails, so the next call can reuse the statement.
      __preparedStmtOfClearAll.release(_stmt);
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
  public void insertAll(final List<DtcId> dtcIds) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Every list item goes in within one transaction, so an exception partway through also
      // undoes the items already written by this call.
      __insertionAdapterOfDtcId.insert(dtcIds);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DtcId instance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDtcId.insert(instance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getCount() {
    final String _sql = "SELECT count(*) FROM dtcid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // count(*) yields one row even for an empty table, so the 0 branch is only a fallback.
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
  public int getMaxId() {
    // Largest id, or 0 when the table is empty; ids 1, 4 and 2 give 4.
    final String _sql = "SELECT id FROM dtcid order by id desc limit 1";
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
  public List<DtcId> getAll() {
    final String _sql = "SELECT * FROM dtcid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Throws if the result set has no id column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // Sized to the row count; an empty table gives an empty list, not null.
      final List<DtcId> _result = new ArrayList<DtcId>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final DtcId _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new DtcId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
