/*
 * Runs the datastoreid operations against a RoomDatabase: the constructor prepares one insert
 * adapter and two shared statements, write methods each run in their own transaction, and read
 * methods run a fresh query and close its cursor. Clearing the table and resetting sqlite_sequence
 * are separate calls, so a caller that wants generated ids to start over calls clearAll and then
 * resetSequence.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import model.DataStoreId;

import java.util.ArrayList;
import java.util.List;

public final class DataStoreIdDaoImpl implements DataStoreIdDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DataStoreId> __insertionAdapterOfDataStoreId;

  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public final SharedSQLiteStatement __preparedStmtOfResetSequence;

  public DataStoreIdDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE and nullif, an id of 0 inserts a new row under a generated id, while a
    // nonzero id that already exists has its row replaced instead of failing; since the row holds
    // only the id, the stored content stays the same.
    this.__insertionAdapterOfDataStoreId = new EntityInsertionAdapter<DataStoreId>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `datastoreid` (`id`) VALUES (nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataStoreId value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM datastoreid";
        return _query;
      }
    };
    // This update only changes an existing sqlite_sequence row for datastoreid; if the table has
    // never had an autoincrement id assigned, there is no row and the statement changes nothing.
    this.__preparedStmtOfResetSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update sqlite_sequence set seq=0 where name='datastoreid'";
        return _query;
      }
    };
  }

  @Override
  public void clearAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void resetSequence() {
    __db.assertNotSuspendingTransaction();
    // Same pattern as clearAll: acquire the shared statement, run it inside a transaction, and
    // release it in finally so a failure still returns it to the pool.
    final SupportSQLiteStatement _stmt = __preparedStmtOfResetSequence.acquire();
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
  public void insertAll(final List<DataStoreId> newBatteryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction, so if any row throws, none of the batch is
      // committed.
      __insertionAdapterOfDataStoreId.insert(newBatteryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final DataStoreId id) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataStoreId.insert(id);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count2() {
    final String _sql = "SELECT count(*) FROM datastoreid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // count(*) yields one row even for an empty table, so the 0 branch is reached only if the
      // cursor comes back empty.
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
    final String _sql = "SELECT id FROM datastoreid order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // An empty table yields no row and the method returns 0; otherwise id desc limit 1 picks the
      // largest, e.g. rows 3, 9 and 5 give 9.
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
  public List<DataStoreId> getAll() {
    final String _sql = "SELECT * FROM datastoreid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<DataStoreId> _result = new ArrayList<DataStoreId>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DataStoreId _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item = new DataStoreId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
