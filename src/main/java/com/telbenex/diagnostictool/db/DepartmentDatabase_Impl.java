/*
 * Implements the department database on Room with seven tables: datastoreid, freezeframeid and
 * dtcid hold only an id; datastore_values, freezeframe_values and dtc_values share one layout of
 * id, values2, emp_id, dijichu, irepettime and values; unitstoreid holds id and values2.
 * createOpenHelper wires a RoomOpenHelper whose delegate creates, drops and checks these tables
 * and records the schema identity hash. Room then drives the delegate on creation, open, migration
 * and validation. The invalidation tracker watches the same seven names, clearAllTables empties
 * them in one transaction, and seven lazily built DAOs all share this instance.
 */
package com.telbenex.diagnostictool.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import app.dao.DataStoreIdDao;
import app.dao.DataStoreIdDaoImpl;
import app.dao.DataStoreValuesDao;
import app.dao.DataStoreValuesDaoImpl;
import app.dao.DtcIdDao;
import app.dao.DtcIdDaoImpl;
import app.dao.DtcValuesDao;
import app.dao.DtcValuesDaoImpl;
import app.dao.FreezeFrameIdDao;
import app.dao.FreezeFrameIdDaoImpl;
import app.dao.FreezeFrameValuesDao;
import app.dao.FreezeFrameValuesDaoImpl;
import app.dao.UnitStoreDao;
import app.dao.UnitStoreDaoImpl;

import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Fills in the abstract DAO getters and setup hooks of DepartmentDatabase; each DAO field stays
 * null until its getter first runs.
 */
public final class DepartmentDatabase_Impl extends DepartmentDatabase {
    /**
     * Volatile so that a DAO built under the lock in its getter is seen fully constructed by
     * threads that read the field without locking.
     */
    public volatile DataStoreIdDao datastoreIdDao;
    public volatile DataStoreValuesDao datastoreValuesDao;
    public volatile DtcIdDao dtcIdDao;
    public volatile DtcValuesDao dtcValuesDao;
    public volatile FreezeFrameIdDao freezeFrameIdDao;
    public volatile FreezeFrameValuesDao freezeFrameValuesDao;
    /**
     * Cache behind unitStoreDao(); the field name differs from the getter's but nothing else reads
     * it here.
     */
    public volatile UnitStoreDao unitStoreIdDao;

    /**
     * Builds the SQLite open helper behind every connection: the RoomOpenHelper below is its
     * callback, and the factory from the configuration turns context, name and callback into the
     * concrete helper.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate reports schema version 1. On open, RoomOpenHelper compares the identity
        // hash stored in room_master_table with the first string passed at the end of this call
        // and fails if they differ; the second string is accepted as a legacy match.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            // Called by RoomOpenHelper when the file is first created, before the delegate's
            // onCreate, so user callbacks always see every table in place.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // IF NOT EXISTS makes a rerun harmless when a table is already there.
                // AUTOINCREMENT makes SQLite keep the highest id in sqlite_sequence, so ids are
                // never reused, even after the table is emptied.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `datastoreid` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Backticks let `values` serve as a column name although VALUES is an SQL keyword.
                // The INTEGER columns are NOT NULL and only values2 may hold null, and
                // onValidateSchema must mirror exactly this layout.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `datastore_values` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `values2` TEXT, `emp_id` INTEGER NOT NULL, `dijichu` INTEGER NOT NULL, `irepettime` INTEGER NOT NULL, `values` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `freezeframeid` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `freezeframe_values` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `values2` TEXT, `emp_id` INTEGER NOT NULL, `dijichu` INTEGER NOT NULL, `irepettime` INTEGER NOT NULL, `values` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dtcid` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `dtc_values` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `values2` TEXT, `emp_id` INTEGER NOT NULL, `dijichu` INTEGER NOT NULL, `irepettime` INTEGER NOT NULL, `values` INTEGER NOT NULL)");
                // Unlike the other tables, id has no AUTOINCREMENT and the key is declared as a
                // table constraint; values2 is the only data column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `unitstoreid` (`id` INTEGER NOT NULL, `values2` TEXT, PRIMARY KEY(`id`))");
                // Room's bookkeeping table. Its row with id 42 holds the identity hash, and INSERT
                // OR REPLACE overwrites that row, so a rerun leaves exactly one row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '438ed401e9a3c3de1d024eecb7861019')");
            }

            // Drops the seven entity tables but leaves room_master_table in place; a later
            // createAllTables overwrites its row through INSERT OR REPLACE.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `datastoreid`");
                _db.execSQL("DROP TABLE IF EXISTS `datastore_values`");
                _db.execSQL("DROP TABLE IF EXISTS `freezeframeid`");
                _db.execSQL("DROP TABLE IF EXISTS `freezeframe_values`");
                _db.execSQL("DROP TABLE IF EXISTS `dtcid`");
                _db.execSQL("DROP TABLE IF EXISTS `dtc_values`");
                _db.execSQL("DROP TABLE IF EXISTS `unitstoreid`");
            }

            // Hands the new database to each registered RoomDatabase.Callback in list order; the
            // null check covers a builder given no callbacks.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            // The connection is stored and the invalidation tracker prepared on it before any user
            // callback runs, so each callback's onOpen sees a ready database.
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

            // Drops any FTS sync triggers Room created before the migration steps run.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            // A false result makes Room refuse to open the database and report the message.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each block builds the expected layout of one table and compares it by equals
                // with what TableInfo.read returns for that name. The first mismatch returns false with
                // both layouts in the message, and later tables are not checked.
                final HashMap<String, TableInfo.Column> _columnsDatastoreid = new HashMap<String, TableInfo.Column>(1);
                // Arguments are name, declared type, not-null flag, position in the primary key (1
                // for the sole key column, 0 for the rest) and default value (none here).
                _columnsDatastoreid.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDatastoreid = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDatastoreid = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDatastoreid = new TableInfo("datastoreid", _columnsDatastoreid, _foreignKeysDatastoreid, _indicesDatastoreid);
                final TableInfo _existingDatastoreid = TableInfo.read(_db, "datastoreid");
                if (!_infoDatastoreid.equals(_existingDatastoreid)) {
                    // The message names the table and an entity class, then prints both layouts so
                    // the differing column can be spotted.
                    return new RoomOpenHelper.ValidationResult(false, "datastoreid(com.telbenex.diagnostictool.bean.DataStreamStoreId).\n"
                            + " Expected:\n" + _infoDatastoreid + "\n"
                            + " Found:\n" + _existingDatastoreid);
                }
                // datastore_values, freezeframe_values and dtc_values are checked against the same
                // six columns, matching their identical CREATE statements.
                final HashMap<String, TableInfo.Column> _columnsDatastoreValues = new HashMap<String, TableInfo.Column>(6);
                _columnsDatastoreValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                // values2 is the only nullable column, so its not-null flag is false; changing the
                // CREATE statement without this line, or the reverse, fails validation.
                _columnsDatastoreValues.put("values2", new TableInfo.Column("values2", "TEXT", false, 0, null, 1));
                // emp_id, dijichu, irepettime and values are NOT NULL INTEGER columns outside the
                // key, so each expects true and position 0.
                _columnsDatastoreValues.put("emp_id", new TableInfo.Column("emp_id", "INTEGER", true, 0, null, 1));
                _columnsDatastoreValues.put("dijichu", new TableInfo.Column("dijichu", "INTEGER", true, 0, null, 1));
                _columnsDatastoreValues.put("irepettime", new TableInfo.Column("irepettime", "INTEGER", true, 0, null, 1));
                _columnsDatastoreValues.put("values", new TableInfo.Column("values", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDatastoreValues = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDatastoreValues = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDatastoreValues = new TableInfo("datastore_values", _columnsDatastoreValues, _foreignKeysDatastoreValues, _indicesDatastoreValues);
                final TableInfo _existingDatastoreValues = TableInfo.read(_db, "datastore_values");
                if (!_infoDatastoreValues.equals(_existingDatastoreValues)) {
                    return new RoomOpenHelper.ValidationResult(false, "datastore_values(com.telbenex.diagnostictool.bean.DataStreamStoreValues).\n"
                            + " Expected:\n" + _infoDatastoreValues + "\n"
                            + " Found:\n" + _existingDatastoreValues);
                }
                // freezeframeid gets the same single-id check as datastoreid.
                final HashMap<String, TableInfo.Column> _columnsFreezeframeid = new HashMap<String, TableInfo.Column>(1);
                _columnsFreezeframeid.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFreezeframeid = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFreezeframeid = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFreezeframeid = new TableInfo("freezeframeid", _columnsFreezeframeid, _foreignKeysFreezeframeid, _indicesFreezeframeid);
                final TableInfo _existingFreezeframeid = TableInfo.read(_db, "freezeframeid");
                if (!_infoFreezeframeid.equals(_existingFreezeframeid)) {
                    return new RoomOpenHelper.ValidationResult(false, "freezeframeid(com.telbenex.diagnostictool.bean.FreezeFrameStoreId).\n"
                            + " Expected:\n" + _infoFreezeframeid + "\n"
                            + " Found:\n" + _existingFreezeframeid);
                }
                // freezeframe_values repeats the six-column layout of datastore_values.
                final HashMap<String, TableInfo.Column> _columnsFreezeframeValues = new HashMap<String, TableInfo.Column>(6);
                _columnsFreezeframeValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsFreezeframeValues.put("values2", new TableInfo.Column("values2", "TEXT", false, 0, null, 1));
                _columnsFreezeframeValues.put("emp_id", new TableInfo.Column("emp_id", "INTEGER", true, 0, null, 1));
                _columnsFreezeframeValues.put("dijichu", new TableInfo.Column("dijichu", "INTEGER", true, 0, null, 1));
                _columnsFreezeframeValues.put("irepettime", new TableInfo.Column("irepettime", "INTEGER", true, 0, null, 1));
                _columnsFreezeframeValues.put("values", new TableInfo.Column("values", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysFreezeframeValues = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesFreezeframeValues = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoFreezeframeValues = new TableInfo("freezeframe_values", _columnsFreezeframeValues, _foreignKeysFreezeframeValues, _indicesFreezeframeValues);
                final TableInfo _existingFreezeframeValues = TableInfo.read(_db, "freezeframe_values");
                if (!_infoFreezeframeValues.equals(_existingFreezeframeValues)) {
                    return new RoomOpenHelper.ValidationResult(false, "freezeframe_values(com.telbenex.diagnostictool.bean.FreezeFrameStoreValues).\n"
                            + " Expected:\n" + _infoFreezeframeValues + "\n"
                            + " Found:\n" + _existingFreezeframeValues);
                }
                // dtcid and dtc_values follow the same pattern as the two pairs above.
                final HashMap<String, TableInfo.Column> _columnsDtcid = new HashMap<String, TableInfo.Column>(1);
                _columnsDtcid.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDtcid = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDtcid = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDtcid = new TableInfo("dtcid", _columnsDtcid, _foreignKeysDtcid, _indicesDtcid);
                final TableInfo _existingDtcid = TableInfo.read(_db, "dtcid");
                if (!_infoDtcid.equals(_existingDtcid)) {
                    return new RoomOpenHelper.ValidationResult(false, "dtcid(com.telbenex.diagnostictool.bean.DtcStoreId).\n"
                            + " Expected:\n" + _infoDtcid + "\n"
                            + " Found:\n" + _existingDtcid);
                }
                final HashMap<String, TableInfo.Column> _columnsDtcValues = new HashMap<String, TableInfo.Column>(6);
                _columnsDtcValues.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsDtcValues.put("values2", new TableInfo.Column("values2", "TEXT", false, 0, null, 1));
                _columnsDtcValues.put("emp_id", new TableInfo.Column("emp_id", "INTEGER", true, 0, null, 1));
                _columnsDtcValues.put("dijichu", new TableInfo.Column("dijichu", "INTEGER", true, 0, null, 1));
                _columnsDtcValues.put("irepettime", new TableInfo.Column("irepettime", "INTEGER", true, 0, null, 1));
                _columnsDtcValues.put("values", new TableInfo.Column("values", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysDtcValues = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesDtcValues = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoDtcValues = new TableInfo("dtc_values", _columnsDtcValues, _foreignKeysDtcValues, _indicesDtcValues);
                final TableInfo _existingDtcValues = TableInfo.read(_db, "dtc_values");
                if (!_infoDtcValues.equals(_existingDtcValues)) {
                    return new RoomOpenHelper.ValidationResult(false, "dtc_values(com.telbenex.diagnostictool.bean.DtcStoreValues).\n"
                            + " Expected:\n" + _infoDtcValues + "\n"
                            + " Found:\n" + _existingDtcValues);
                }
                // TableInfo.Column has no AUTOINCREMENT flag, so the key of unitstoreid is checked
                // the same way as the autoincremented keys of the other tables.
                final HashMap<String, TableInfo.Column> _columnsUnitstoreid = new HashMap<String, TableInfo.Column>(2);
                _columnsUnitstoreid.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsUnitstoreid.put("values2", new TableInfo.Column("values2", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysUnitstoreid = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesUnitstoreid = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoUnitstoreid = new TableInfo("unitstoreid", _columnsUnitstoreid, _foreignKeysUnitstoreid, _indicesUnitstoreid);
                final TableInfo _existingUnitstoreid = TableInfo.read(_db, "unitstoreid");
                if (!_infoUnitstoreid.equals(_existingUnitstoreid)) {
                    return new RoomOpenHelper.ValidationResult(false, "unitstoreid(com.telbenex.diagnostictool.bean.UnitStoreValues).\n"
                            + " Expected:\n" + _infoUnitstoreid + "\n"
                            + " Found:\n" + _existingUnitstoreid);
                }
                // Reached only when all seven tables match their expected layouts.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "438ed401e9a3c3de1d024eecb7861019", "4444b9f48edcf4161791504e87132ec9");
        // The configured name is passed through unchanged; a null name gives an in-memory database
        // under SQLiteOpenHelper's rules.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The helper is returned unopened; the file is opened, created or migrated when a
        // connection is first requested.
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    /**
     * Watches the seven tables so observers of them are notified after writes; the names must
     * match the created tables exactly. The empty maps mean that no FTS shadow tables and no views
     * map onto them.
     */
    @Override
    public InvalidationTracker createInvalidationTracker() {
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "datastoreid","datastore_values","freezeframeid","freezeframe_values","dtcid","dtc_values","unitstoreid");
    }

    /**
     * Deletes every row from all seven tables in one transaction, so if any DELETE throws, none of
     * the deletions are kept.
     */
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // Begun through the database object rather than the raw connection, so the
            // invalidation tracker can notice the deletions when it ends.
            super.beginTransaction();
            // Rows go but the AUTOINCREMENT counters in sqlite_sequence stay: if datastore_values
            // last used id 50, its next insert gets 51, not 1.
            _db.execSQL("DELETE FROM `datastoreid`");
            _db.execSQL("DELETE FROM `datastore_values`");
            _db.execSQL("DELETE FROM `freezeframeid`");
            _db.execSQL("DELETE FROM `freezeframe_values`");
            _db.execSQL("DELETE FROM `dtcid`");
            _db.execSQL("DELETE FROM `dtc_values`");
            _db.execSQL("DELETE FROM `unitstoreid`");
            super.setTransactionSuccessful();
        } finally {
            // Commits only if setTransactionSuccessful was reached; otherwise the deletions roll
            // back.
            super.endTransaction();
            // A full WAL checkpoint copies committed pages back into the main file before VACUUM.
            // The cursor is closed at once because only the side effect matters.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so VACUUM is skipped when this call ran
            // nested in a caller's outer transaction, which endTransaction left open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Double-checked locking: the unlocked read serves the common case, and the second check under
     * the lock stops two racing threads from each building a DAO, so all callers share one.
     */
    @Override
    public DataStoreIdDao dataStoreIdDao() {
        if (datastoreIdDao != null) {
            return datastoreIdDao;
        } else {
            synchronized (this) {
                if (datastoreIdDao == null) {
                    datastoreIdDao = new DataStoreIdDaoImpl(this);
                }
                return datastoreIdDao;
            }
        }
    }

    /**
     * Same lazy, locked construction as dataStoreIdDao().
     */
    @Override
    public DataStoreValuesDao dataStoreValuesDao() {
        if (datastoreValuesDao != null) {
            return datastoreValuesDao;
        } else {
            synchronized (this) {
                if (datastoreValuesDao == null) {
                    datastoreValuesDao = new DataStoreValuesDaoImpl(this);
                }
                return datastoreValuesDao;
            }
        }
    }

    /**
     * Each DAO receives this database, so its queries and transactions run through this same
     * instance.
     */
    @Override
    public DtcIdDao dtcIdDao() {
        if (dtcIdDao != null) {
            return dtcIdDao;
        } else {
            synchronized (this) {
                if (dtcIdDao == null) {
                    dtcIdDao = new DtcIdDaoImpl(this);
                }
                return dtcIdDao;
            }
        }
    }

    /**
     * Same pattern; the volatile field lets the unlocked first check see the DAO once it is built.
     */
    @Override
    public DtcValuesDao dtcValuesDao() {
        if (dtcValuesDao != null) {
            return dtcValuesDao;
        } else {
            synchronized (this) {
                if (dtcValuesDao == null) {
                    dtcValuesDao = new DtcValuesDaoImpl(this);
                }
                return dtcValuesDao;
            }
        }
    }

    /**
     * Lazily builds and caches the freeze-frame id DAO in the same way.
     */
    @Override
    public FreezeFrameIdDao freezeFrameIdDao() {
        if (freezeFrameIdDao != null) {
            return freezeFrameIdDao;
        } else {
            synchronized (this) {
                if (freezeFrameIdDao == null) {
                    freezeFrameIdDao = new FreezeFrameIdDaoImpl(this);
                }
                return freezeFrameIdDao;
            }
        }
    }

    /**
     * Lazily builds and caches the freeze-frame values DAO in the same way.
     */
    @Override
    public FreezeFrameValuesDao freezeFrameValuesDao() {
        if (freezeFrameValuesDao != null) {
            return freezeFrameValuesDao;
        } else {
            synchronized (this) {
                if (freezeFrameValuesDao == null) {
                    freezeFrameValuesDao = new FreezeFrameValuesDaoImpl(this);
                }
                return freezeFrameValuesDao;
            }
        }
    }

    /**
     * Returns the DAO cached in unitStoreIdDao, built under the lock on first call.
     */
    @Override
    public UnitStoreDao unitStoreDao() {
        if (unitStoreIdDao != null) {
            return unitStoreIdDao;
        } else {
            synchronized (this) {
                if (unitStoreIdDao == null) {
                    unitStoreIdDao = new UnitStoreDaoImpl(this);
                }
                return unitStoreIdDao;
            }
        }
    }
}
