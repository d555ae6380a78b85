/*
 * Implements the datastore_values operations on a RoomDatabase. Writes go through one insert
 * adapter or two shared statements, each inside its own transaction. Reads bind their int
 * arguments into a pooled RoomSQLiteQuery, run it, and map either the first row or every row
 * before closing the cursor and releasing the query. The three lookups share the emp_id,
 * irepettime and dijichu columns, so a value from getMaxRepeatTime can be passed as iRepatime to
 * getDijichu and getValueByKey.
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

import model.DataStoreValue;

import java.util.ArrayList;
import java.util.List;

public final class DataStoreValuesDaoImpl implements DataStoreValuesDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<DataStoreValue> __insertionAdapterOfDataStoreValue;

  /**
   * Shared statements are compiled once and reused across calls; each method acquires one and must
   * release it afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public final SharedSQLiteStatement __preparedStmtOfResetSequence;

  public DataStoreValuesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDataStoreValue = new EntityInsertionAdapter<DataStoreValue>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row whose id already exists is skipped without an error, and insertAll
        // goes on with the rest of the list; nullif maps an id of 0 to NULL so a new id is
        // generated.
        return "INSERT OR IGNORE INTO `datastore_values` (`id`,`values2`,`emp_id`,`dijichu`,`irepettime`,`values`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DataStoreValue value) {
        stmt.bindLong(1, value.getId());
        if (value.getValues2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValues2());
        }
        stmt.bindLong(3, value.getEmpId());
        stmt.bindLong(4, value.getDijichu());
        stmt.bindLong(5, value.getIrepettime());
        // Values is a char field, bound as its numeric code and read back in getAllByEmpId with a
        // cast to char.
        stmt.bindLong(6, value.Values);
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM datastore_values";
        return _query;
      }
    };
    this.__preparedStmtOfResetSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update sqlite_sequence set seq=0 where name='datastore_values'";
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
      // endTransaction commits only after setTransactionSuccessful; if the delete throws, that
      // call is skipped and the change is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearAll.release(_stmt);
    }
  }

  @Override
  public void resetSequence() {
    __db.assertNotSuspendingTransaction();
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
  public void insertAll(final List<DataStoreValue> newBatteryBeans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDataStoreValue.insert(newBatteryBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int getMaxRepeatTime(final int empid) {
    // SQLite numbers named placeholders such as :empid by order of appearance, so binding position
    // 1 fills it.
    final String _sql = "SELECT irepettime FROM datastore_values where emp_id=:empid order by irepettime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, empid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // An emp_id with no rows returns 0, so 0 also stands for no data; e.g. rows with irepettime
      // 1, 4 and 2 give 4.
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
  public int getDijichu(final int empid, final int iRepatime) {
    // Among rows matching both emp_id and irepettime, the one with the highest id wins rather than
    // the largest dijichu: ids 10 with dijichu 3 and 12 with dijichu 1 give 1.
    final String _sql = "SELECT dijichu FROM datastore_values where emp_id=:empid and irepettime=:iRepatime order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, empid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, iRepatime);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // Without a matching row the result is 0.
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
  public void insert(final DataStoreValue values) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single insert still gets its own transaction; a conflicting row is skipped silently.
      __insertionAdapterOfDataStoreValue.insert(values);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<DataStoreValue> getAllByEmpId(final int empid) {
    final String _sql = "SELECT * FROM datastore_values where emp_id=:empid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, empid);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValues2 = CursorUtil.getColumnIndexOrThrow(_cursor, "values2");
      final int _cursorIndexOfEmpId = CursorUtil.getColumnIndexOrThrow(_cursor, "emp_id");
      final int _cursorIndexOfDijichu = CursorUtil.getColumnIndexOrThrow(_cursor, "dijichu");
      final int _cursorIndexOfIrepettime = CursorUtil.getColumnIndexOrThrow(_cursor, "irepettime");
      final int _cursorIndexOfValues = CursorUtil.getColumnIndexOrThrow(_cursor, "values");
      final List<DataStoreValue> _result = new ArrayList<DataStoreValue>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final DataStoreValue _item;
        // Built with the no-argument constructor and filled by setters, one per column.
        _item = new DataStoreValue();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpValues2;
        _tmpValues2 = _cursor.getString(_cursorIndexOfValues2);
        _item.setValues2(_tmpValues2);
        final int _tmpEmpId;
        _tmpEmpId = _cursor.getInt(_cursorIndexOfEmpId);
        _item.setEmpId(_tmpEmpId);
        final int _tmpDijichu;
        _tmpDijichu = _cursor.getInt(_cursorIndexOfDijichu);
        _item.setDijichu(_tmpDijichu);
        final int _tmpIrepettime;
        _tmpIrepettime = _cursor.getInt(_cursorIndexOfIrepettime);
        _item.setIrepettime(_tmpIrepettime);
        final char _tmpValues;
        // The stored integer is narrowed back to char, the reverse of bindLong(6, value.Values) on
        // insert.
        _tmpValues = (char) _cursor.getInt(_cursorIndexOfValues);
        _item.Values = _tmpValues;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getValueByKey(final int empid, final int iRepatime, final int iNum) {
    // The three arguments are bound in placeholder order: empid, iRepatime, iNum.
    final String _sql = "SELECT values2 FROM datastore_values where emp_id=:empid and irepettime=:iRepatime and dijichu=:iNum";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, empid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, iRepatime);
    _argIndex = 3;
    _statement.bindLong(_argIndex, iNum);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final String _result;
      // If several rows match, only the first row the cursor returns is used; with no match the
      // result is null rather than a default string.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
