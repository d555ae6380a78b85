/*
 * Runs the diagsavelog operations on a RoomDatabase. Insert and delete use entity adapters, clear
 * and reset use shared statements, and each write runs in its own transaction; the count and
 * max-id queries read one value and close their cursor at once. getAllLiveData instead hands
 * Room's invalidation tracker a callable that re-runs the same query when diagsavelog changes
 * while the LiveData is observed, so its RoomSQLiteQuery stays alive across refreshes.
 */
package app.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import model.DiagSaveLog;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DiagSaveLogDaoImpl implements DiagSaveLogDao {
  public final RoomDatabase __db;

  /**
   * Created once in the constructor and reused by every call.
   */
  public final EntityInsertionAdapter<DiagSaveLog> __insertionAdapterOfDiagSaveLog;

  public final EntityDeletionOrUpdateAdapter<DiagSaveLog> __deletionAdapterOfDiagSaveLog;

  public final SharedSQLiteStatement __preparedStmtOfClearAll;

  public final SharedSQLiteStatement __preparedStmtOfResetSequence;

  public DiagSaveLogDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // OR IGNORE with nullif: an id of 0 becomes NULL and gets a generated id, while a log whose
    // nonzero id already exists is dropped silently; each of the four strings may be null and is
    // then bound as SQL NULL.
    this.__insertionAdapterOfDiagSaveLog = new EntityInsertionAdapter<DiagSaveLog>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `diagsavelog` (`id`,`types`,`logtimes`,`title`,`content`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagSaveLog value) {
        stmt.bindLong(1, value.getId());
        if (value.getTypes() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTypes());
        }
        if (value.getLogtimes() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLogtimes());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTitle());
        }
        if (value.getContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getContent());
        }
      }
    };
    // Deletes by id only; the passed log's other fields are not compared.
    this.__deletionAdapterOfDiagSaveLog = new EntityDeletionOrUpdateAdapter<DiagSaveLog>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `diagsavelog` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, DiagSaveLog value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM diagsavelog";
        return _query;
      }
    };
    this.__preparedStmtOfResetSequence = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "update sqlite_sequence set seq=0 where name='diagsavelog'";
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
    // The statement is taken from the shared pool before the transaction and given back in
    // finally, whether or not the update succeeds.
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
  public int getMaxId() {
    final String _sql = "SELECT id FROM diagsavelog order by id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // An empty table returns 0; otherwise id desc limit 1 gives the largest id, e.g. ids 2, 8
      // and 5 give 8.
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
  public void insert(final DiagSaveLog id) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // With OR IGNORE a conflicting log is not inserted and no exception reaches the caller.
      __insertionAdapterOfDiagSaveLog.insert(id);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int count3() {
    final String _sql = "SELECT count(*) FROM diagsavelog";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _result;
      // count(*) returns one row even for an empty table, giving 0.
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
  public LiveData<List<DiagSaveLog>> getAllLiveData() {
    final String _sql = "SELECT * FROM diagsavelog ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list makes the tracker recompute only when diagsavelog changes, and false means
    // the callable is not wrapped in a transaction; there is no assertNotSuspendingTransaction
    // here because the query runs later on Room's background executor rather than on the caller's
    // thread.
    return __db.getInvalidationTracker().createLiveData(new String[] {"diagsavelog"}, false, new Callable<List<DiagSaveLog>>() {
      @Override
      public List<DiagSaveLog> call() throws Exception {
        // Each refresh opens its own cursor and closes it in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTypes = CursorUtil.getColumnIndexOrThrow(_cursor, "types");
          final int _cursorIndexOfLogtimes = CursorUtil.getColumnIndexOrThrow(_cursor, "logtimes");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfContent = CursorUtil.getColumnIndexOrThrow(_cursor, "content");
          // The list keeps the ORDER BY id DESC order, so index 0 holds the highest id.
          final List<DiagSaveLog> _result = new ArrayList<DiagSaveLog>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DiagSaveLog _item;
            // Each row fills a new DiagSaveLog through setters; getString returns null for NULL
            // columns, so absent strings stay null.
            _item = new DiagSaveLog();
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpTypes;
            _tmpTypes = _cursor.getString(_cursorIndexOfTypes);
            _item.setTypes(_tmpTypes);
            final String _tmpLogtimes;
            _tmpLogtimes = _cursor.getString(_cursorIndexOfLogtimes);
            _item.setLogtimes(_tmpLogtimes);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            _item.setTitle(_tmpTitle);
            final String _tmpContent;
            _tmpContent = _cursor.getString(_cursorIndexOfContent);
            _item.setContent(_tmpContent);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The query is reused on every refresh, so it is only released with the callable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void delete(final DiagSaveLog newBatteryBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the DELETE for this log's id; if no row has that id, nothing is deleted and no
      // error is raised.
      __deletionAdapterOfDiagSaveLog.handle(newBatteryBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
