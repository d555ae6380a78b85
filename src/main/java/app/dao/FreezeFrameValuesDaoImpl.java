/*
 * Implements FreezeFrameValuesDao against a Room database for the freezeframe_values table, whose
 * rows hold an id, emp_id, irepettime, dijichu, a values2 string and one character in the values
 * column. Every write runs in a transaction that is committed only when its statement returns
 * normally, and every read binds its arguments to a pooled query in placeholder order and releases
 * the cursor and query in finally. Lookups return 0, or null for values2, when nothing matches, so
 * selectMaxRepeatTime and then selectLatestDijichu give 0 and 0 for an emp_id with no rows.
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

import model.FreezeFrameValue;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FreezeFrameValuesDaoImpl implements FreezeFrameValuesDao {
  public final RoomDatabase __db;

  // INSERT OR IGNORE drops a row that would break a table constraint without raising an error, and
  // the other rows of a batch are still written.
  public final androidx.room.EntityInsertionAdapter<FreezeFrameValue> __insertionAdapterOfFreezeFrameValue;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public final SharedSQLiteStatement __preparedStmtOfResetSequence;

  public FreezeFrameValuesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFreezeFrameValue = new androidx.room.EntityInsertionAdapter<FreezeFrameValue>(__db) {
      @Override
      public String createQuery() {
        // nullif makes an id of 0 arrive as NULL so the database assigns the key; values is quoted
        // because it is also an SQL keyword.
        return "INSERT OR IGNORE INTO `freezeframe_values` (`id`,`values2`,`emp_id`,`dijichu`,`irepettime`,`values`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, FreezeFrameValue value) {
        // Indexes 1 to 6 must stay in the same order as the column list in the query: id, values2,
        // emp_id, dijichu, irepettime, values.
        stmt.bindLong(1, value.getId());
        // A null values2 is written as SQL NULL, since bindString is not given null.
        if (value.getValues2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValues2());
        }
        stmt.bindLong(3, value.getEmpId());
        stmt.bindLong(4, value.getDijichu());
        stmt.bindLong(5, value.getIrepettime());
        // the char is stored as its numeric code
        stmt.bindLong(6, value.Values);
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM freezeframe_values";
        return _query;
      }
    };
    this.__preparedStmtOfResetSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // After the counter is set to 0, the next assigned key is one above the largest id still
        // present, so deleteAll then this call restarts keys at 1.
        final String _query = "update sqlite_sequence set seq=0 where name='freezeframe_values'";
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
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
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
  public void insertAll(final List<FreezeFrameValue> FreezeFrameValuesInstances) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is written in a single transaction: an exception rolls back all rows of this
      // call, but rows dropped by IGNORE do not abort it.
      __insertionAdapterOfFreezeFrameValue.insert(FreezeFrameValuesInstances);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int selectMaxRepeatTime(final int empid) {
    // Highest irepettime for the emp_id; rows holding 2, 6 and 4 give 6, and no rows give 0.
    final String _sql = "SELECT irepettime FROM freezeframe_values where emp_id=:empid order by irepettime desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, empid);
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
  public int selectLatestDijichu(final int empid, final int iRepatime) {
    // Picks the matching row with the largest id and returns its dijichu, so ids 3 and 10 holding
    // dijichu 8 and 1 give 1, not 8.
    final String _sql = "SELECT dijichu FROM freezeframe_values where emp_id=:empid and irepettime=:iRepatime order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Positions 1 and 2 receive empid and iRepatime in the order their placeholders appear in the
    // SQL.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, empid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, iRepatime);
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
  public void insert(final FreezeFrameValue instance) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same transaction handling as insertAll, for one row.
      __insertionAdapterOfFreezeFrameValue.insert(instance);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String selectValues2(final int empid, final int iRepatime, final int iNum) {
    // Without ORDER BY or LIMIT, when several rows share these three values the first row the
    // cursor returns is used.
    final String _sql = "SELECT values2 FROM freezeframe_values where emp_id=:empid and irepettime=:iRepatime and dijichu=:iNum";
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
      if (_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        // null covers both no matching row and a matching row whose values2 is NULL, which callers
        // cannot tell apart.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FreezeFrameValue> getAllByEmpId(final int empid) {
    final String _sql = "SELECT * FROM freezeframe_values where emp_id=:empid";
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
      // Sized to the row count; an emp_id with no rows gives an empty list.
      final List<FreezeFrameValue> _result = new ArrayList<FreezeFrameValue>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FreezeFrameValue _item;
        _item = new FreezeFrameValue();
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
        // The stored number is cast back to a char, so 66 reads as 'B'; a NULL column reads as 0.
        _tmpValues = (char)_cursor.getInt(_cursorIndexOfValues);
        _item.Values = _tmpValues;
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
