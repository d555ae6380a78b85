/*
 * A Room database over seven entity types for stored data, freeze frames, trouble codes and units,
 * kept in "obd_datas.db". One shared instance is built on first request, with queries allowed on
 * the main thread, and each entity group is reached through its own DAO accessor.
 */
package com.telbenex.diagnostictool.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.DataStoreIdDao;
import app.dao.DataStoreValuesDao;
import app.dao.DtcIdDao;
import app.dao.DtcValuesDao;
import app.dao.FreezeFrameIdDao;
import app.dao.FreezeFrameValuesDao;
import app.dao.UnitStoreDao;

import model.DataStoreId;
import model.DataStoreValue;
import model.DtcId;
import model.DtcValue;
import model.FreezeFrameId;
import model.FreezeFrameValue;
import model.UnitStoreId;

@Database(entities = {DataStoreId.class,
        DataStoreValue.class,
        FreezeFrameId.class,
        FreezeFrameValue.class,
        DtcId.class,
        DtcValue.class,
        UnitStoreId.class}, version = 1, exportSchema = false)
public abstract class DepartmentDatabase extends RoomDatabase {

    public static volatile DepartmentDatabase instance;

    public static final String DATABASE_NAME = "obd_datas.db";

    // Passes the given context straight to Room and builds a new database on every call, so
    // callers should normally go through getInstance instead.
    public static DepartmentDatabase buildDatabase(final Context context) {
        return Room.databaseBuilder(context, DepartmentDatabase.class, DATABASE_NAME)
                .allowMainThreadQueries().build();
    }

    // Synchronized lazy creation ensures that concurrent first callers share one instance. The
    // volatile field makes the built instance visible to other threads.
    public static synchronized DepartmentDatabase getInstance(final Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    public abstract DataStoreIdDao dataStoreIdDao();

    public abstract DataStoreValuesDao dataStoreValuesDao();

    public abstract FreezeFrameIdDao freezeFrameIdDao();

    public abstract FreezeFrameValuesDao freezeFrameValuesDao();

    public abstract DtcIdDao dtcIdDao();

    public abstract DtcValuesDao dtcValuesDao();

    public abstract UnitStoreDao unitStoreDao();

}
