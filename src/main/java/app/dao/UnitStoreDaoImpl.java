/*
 * Implements UnitStoreDao for the two-column unitstoreid table, whose reads look only at the row
 * with id 1. insert writes a UnitStoreId with INSERT OR REPLACE inside a transaction, and
 * getUnitStore maps that row into a new UnitStoreId or returns null when it is absent.
 * resetSequence sets the table's key counter to 0 in its own transaction.
 */
package app.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import model.UnitStoreId;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UnitStoreDaoImpl implements UnitStoreDao {
  public final RoomDatabase __db;

  public final androidx.room.EntityInsertionAdapter<UnitStoreId> __insertionAdapterOfUnitStoreId;

  public final SharedSQLiteStatement __preparedStmtOfResetSequence;

  public UnitStoreDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnitStoreId = new androidx.room.EntityInsertionAdapter<UnitStoreId>(__db) {
      @Override
      public String createQuery() {
        // Unlike the other tables here, the id is bound without nullif, so the object's id is
        // stored as given, 0 included; writing a UnitStoreId with id 1 replaces the row
        // getUnitStore reads.
        return "INSERT OR REPLACE INTO `unitstoreid` (`id`,`values2`) VALUES (?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, UnitStoreId value) {
        stmt.bindLong(1, value.getId());
        // A null values2 is bound as SQL NULL.
        if (value.getValues2() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getValues2());
        }
      }
    };
    this.__preparedStmtOfResetSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update sqlite_sequence set seq=0 where name='unitstoreid'";
        return _query;
      }
    };
  }

  @Override
  public UnitStoreId getUnitStore() {
    final String _sql = "SELECT * FROM unitstoreid where id=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfValues2 = CursorUtil.getColumnIndexOrThrow(_cursor, "values2");
      final UnitStoreId _result;
      // Only the first row is read; when no row has id 1 the method returns null, not an empty
      // object.
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpValues2;
        _tmpValues2 = _cursor.getString(_cursorIndexOfValues2);
        _result = new UnitStoreId(_tmpId,_tmpValues2);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void resetSequence() {
    __db.assertNotSuspendingTransaction();
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfResetSequence.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Commits the counter update; if executeUpdateDelete throws, endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfResetSequence.release(_stmt);
    }
  }

  @Override
  public void insert(final UnitStoreId unitStoreValues) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A conflicting row with the same key is replaced, and the write is committed only if this
      // call returns normally.
      __insertionAdapterOfUnitStoreId.insert(unitStoreValues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
