package com.telbenex.diagnostictool.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.dao.DiagSaveLogDao;
import app.dao.DiagSaveLogDaoImpl;

import c2.h_2;

import d2.c_2;
import d2.d_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DiagDatabase_Impl extends DiagDatabase {
  public volatile DiagSaveLogDao diagSaveLogDao;

  @Override
  public d_2 createOpenHelper(DatabaseConfiguration configuration) {
    // Version 1 matches the @Database version on DiagDatabase. The first hash below must equal the
    // one stored in room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(c_2 _db) {
        // All four TEXT columns are nullable, and the validation below passes false for each. Keep
        // both in step.
        _db.B("CREATE TABLE IF NOT EXISTS `diagsavelog` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `types` TEXT, `logtimes` TEXT, `title` TEXT, `content` TEXT)");
        _db.B("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Changing the table SQL needs a new hash here and in the RoomOpenHelper call.
        _db.B("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '24ef49b3dbc45df1106c9ad223fa4d84')");
      }

      @Override
      public void dropAllTables(c_2 _db) {
        _db.B("DROP TABLE IF EXISTS `diagsavelog`");
      }

      @Override
      public void onCreate(c_2 _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(c_2 _db) {
        // Set before the tracker and the callbacks run, so they see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(c_2 _db) {
        c2.c_2.a(_db);
      }

      @Override
      public void onPostMigrate(c_2 _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(c_2 _db) {
        final HashMap<String, h_2.a_2> _columnsDiagsavelog = new HashMap<String, h_2.a_2>(5);
        _columnsDiagsavelog.put("id", new h_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsDiagsavelog.put("types", new h_2.a_2("types", "TEXT", false, 0, null, 1));
        _columnsDiagsavelog.put("logtimes", new h_2.a_2("logtimes", "TEXT", false, 0, null, 1));
        _columnsDiagsavelog.put("title", new h_2.a_2("title", "TEXT", false, 0, null, 1));
        _columnsDiagsavelog.put("content", new h_2.a_2("content", "TEXT", false, 0, null, 1));
        final HashSet<h_2.b_2> _foreignKeysDiagsavelog = new HashSet<h_2.b_2>(0);
        final HashSet<h_2.d_2> _indicesDiagsavelog = new HashSet<h_2.d_2>(0);
        final h_2 _infoDiagsavelog = new h_2("diagsavelog", _columnsDiagsavelog, _foreignKeysDiagsavelog, _indicesDiagsavelog);
        // Compared by equals with what h_2.a returns for diagsavelog. Any difference fails
        // validation with both layouts in the message.
        final h_2 _existingDiagsavelog = h_2.a(_db, "diagsavelog");
        if (!_infoDiagsavelog.equals(_existingDiagsavelog)) {
          return new RoomOpenHelper.ValidationResult(false, "diagsavelog(com.telbenex.diagnostictool.bean.DiagSaveLogBean).\n"
                  + " Expected:\n" + _infoDiagsavelog + "\n"
                  + " Found:\n" + _existingDiagsavelog);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "24ef49b3dbc45df1106c9ad223fa4d84", "89c22c5466330bf1ee62665474e72f1a");
    final d_2.b_2 _sqliteConfig = d_2.b_2.a(configuration.b)
        .c(configuration.c)
        .b(_openCallback)
        .a();
    final d_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // diagsavelog must stay listed so its observers hear of writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "diagsavelog");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final c_2 _db = super.getOpenHelper().c();
    try {
      super.beginTransaction();
      _db.B("DELETE FROM `diagsavelog`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The result is closed at once. VACUUM runs only after endTransaction, because SQLite
      // refuses it inside a transaction.
      _db.E0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.g1()) {
        _db.B("VACUUM");
      }
    }
  }

  @Override
  public DiagSaveLogDao getDiagSaveLogDao() {
    // Double-checked lazy creation. The volatile field makes the built DAO visible to threads that
    // skip the lock.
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
