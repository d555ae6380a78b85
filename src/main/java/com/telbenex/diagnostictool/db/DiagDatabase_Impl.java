/*
 * Implements the diagnostic log database on Room. createOpenHelper wires a RoomOpenHelper whose
 * delegate creates, drops and validates the single diagsavelog table and records the schema
 * identity hash in room_master_table. On open, the connection is stored and the invalidation
 * tracker, which watches diagsavelog, is prepared before any user callback runs. clearAllTables
 * empties the table in a transaction, and getDiagSaveLogDao lazily builds one DAO that shares this
 * database.
 */
package com.telbenex.diagnostictool.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.dao.DiagSaveLogDao;
import app.dao.DiagSaveLogDaoImpl;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DiagDatabase_Impl extends DiagDatabase {
  /**
   * Volatile so that the DAO built under the lock is seen fully constructed by threads reading the
   * field without it.
   */
  public volatile DiagSaveLogDao diagSaveLogDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The identity hash that createAllTables writes must equal the first string
    // at the end of this call, or Room refuses to open the file.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is AUTOINCREMENT, so ids are never reused, even after clearAllTables; the four TEXT
        // columns are nullable, and validation must mirror that.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `diagsavelog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `types` TEXT, `logtimes` TEXT, `title` TEXT, `content` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24ef49b3dbc45df1106c9ad223fa4d84')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `diagsavelog`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Storing the connection and preparing the invalidation tracker before the callbacks lets
      // each callback's onOpen use a ready database.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsDiagsavelog = new HashMap<String, TableInfo.Column>(5);
        // Only id is not-null and holds position 1 of the primary key; the TEXT columns have
        // position 0 and a false not-null flag, as in the CREATE statement.
        _columnsDiagsavelog.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsDiagsavelog.put("types", new TableInfo.Column("types", "TEXT", false, 0, null, 1));
        _columnsDiagsavelog.put("logtimes", new TableInfo.Column("logtimes", "TEXT", false, 0, null, 1));
        _columnsDiagsavelog.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
        _columnsDiagsavelog.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiagsavelog = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiagsavelog = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiagsavelog = new TableInfo("diagsavelog", _columnsDiagsavelog, _foreignKeysDiagsavelog, _indicesDiagsavelog);
        // Compared by equals with what TableInfo.read returns for diagsavelog. Any difference fails
        // validation with both layouts in the message.
        final TableInfo _existingDiagsavelog = TableInfo.read(_db, "diagsavelog");
        if (!_infoDiagsavelog.equals(_existingDiagsavelog)) {
          return new RoomOpenHelper.ValidationResult(false, "diagsavelog(com.telbenex.diagnostictool.bean.DiagSaveLogBean).\n"
                  + " Expected:\n" + _infoDiagsavelog + "\n"
                  + " Found:\n" + _existingDiagsavelog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "24ef49b3dbc45df1106c9ad223fa4d84", "89c22c5466330bf1ee62665474e72f1a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "diagsavelog");
  }

  /**
   * Deletes all log rows in one transaction, then checkpoints the WAL and vacuums to shrink the
   * file. VACUUM is skipped while an outer transaction is still open, since SQLite forbids it
   * there.
   */
  @Override
  public void clearAllTables() {
    // When the database is built through DiagDatabase.buildDatabase, main-thread queries are
    // allowed, so a call from the main thread passes this check.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `diagsavelog`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked locking builds at most one DAO per database and returns that DAO to every
   * caller.
   */
  @Override
  public DiagSaveLogDao getDiagSaveLogDao() {
    if (diagSaveLogDao != null) {
      return diagSaveLogDao;
    } else {
      synchronized(this) {
        if(diagSaveLogDao == null) {
          diagSaveLogDao = new DiagSaveLogDaoImpl(this);
        }
        return diagSaveLogDao;
      }
    }
  }
}
