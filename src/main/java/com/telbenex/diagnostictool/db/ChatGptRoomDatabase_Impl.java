/*
 * Concrete Room implementation of the chat database. Through its open callback it creates
 * chat_content_table, checks the table's columns against the expected schema each time the
 * database opens, and wires the invalidation tracker to that table. clearAllTables empties the
 * table and compacts the file. chatDao hands out one lazily built DAO per database instance.
 */
package com.telbenex.diagnostictool.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.dao.ChatContentDao;
import app.dao.ChatContentDaoImpl;

import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ChatGptRoomDatabase_Impl extends ChatGptRoomDatabase {
  public volatile ChatContentDao _chatContentDao;

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate version 1 must match the version declared on ChatGptRoomDatabase, or the open
    // helper treats the file as needing migration.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // chatid auto-increments, and every column is NOT NULL, so inserts must supply time,
        // content and role.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_content_table` (`chatid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chattime` TEXT NOT NULL, `chatcontent` TEXT NOT NULL, `chatrole` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash in room_master_table. The open helper compares it with
        // the hash passed at the end of this constructor to detect a changed schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '978358edd5dadfab17b634ba493e6eeb')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `chat_content_table`");
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set up before user callbacks
        // run, so those callbacks can already query through Room.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before a migration runs.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(
          androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each Column takes a name, a type, a not-null flag, a primary-key position (1 for chatid,
        // 0 for the rest), a default and a source marker. These values must stay in step with the
        // CREATE TABLE statement above.
        final HashMap<String, TableInfo.Column> _columnsChatContentTable = new HashMap<String, TableInfo.Column>(4);
        _columnsChatContentTable.put("chatid", new TableInfo.Column("chatid", "INTEGER", true, 1, null, 1));
        _columnsChatContentTable.put("chattime", new TableInfo.Column("chattime", "TEXT", true, 0, null, 1));
        _columnsChatContentTable.put("chatcontent", new TableInfo.Column("chatcontent", "TEXT", true, 0, null, 1));
        _columnsChatContentTable.put("chatrole", new TableInfo.Column("chatrole", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatContentTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatContentTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatContentTable = new TableInfo("chat_content_table", _columnsChatContentTable, _foreignKeysChatContentTable, _indicesChatContentTable);
        final TableInfo _existingChatContentTable = TableInfo.read(_db, "chat_content_table");
        // Any difference in columns, foreign keys or indices yields a failed result that carries
        // both the expected and the found table descriptions.
        if (! _infoChatContentTable.equals(_existingChatContentTable)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_content_table(com.telbenex.diagnostictool.enity.ChatGptBean).\n"
                  + " Expected:\n" + _infoChatContentTable + "\n"
                  + " Found:\n" + _existingChatContentTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "978358edd5dadfab17b634ba493e6eeb", "fb6f186546367eafe291408ee1a97627");
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only chat_content_table is observed. With no shadow tables or views, any write to it
    // invalidates its observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_content_table");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The delete runs in a transaction so a failure leaves the table unchanged.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `chat_content_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint writes pending pages into the main file first, so that VACUUM can then
      // shrink it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot run VACUUM inside a transaction, so this step is skipped when an outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ChatContentDao chatDao() {
    // Double-checked locking: the volatile field lets later calls skip the lock, and the second
    // null check under the lock stops two threads from each creating a DAO.
    if (_chatContentDao != null) {
      return _chatContentDao;
    } else {
      synchronized(this) {
        if(_chatContentDao == null) {
          _chatContentDao = new ChatContentDaoImpl(this);
        }
        return _chatContentDao;
      }
    }
  }
}
