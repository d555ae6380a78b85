/*
 * Declares the Room database holding DiagSaveLog rows at schema version 1 and hands out one shared
 * instance. getInstance builds it under the class lock on the first call and returns that same
 * object afterwards, whatever context is passed. A fixed pool of six threads is created when the
 * class loads.
 */
package com.telbenex.diagnostictool.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.DiagSaveLogDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.DiagSaveLog;

@Database(entities = DiagSaveLog.class, version = 1, exportSchema = false)
public abstract class DiagDatabase extends RoomDatabase {

    //1.常量
    public static final String DATABASE_NAME = "diag_datas.db";
    public static volatile DiagDatabase INSTANCE;
    public static final int THREAD_COUNT = 6;
    public static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(THREAD_COUNT);

    //提供操作数据库的实例
    public abstract DiagSaveLogDao getDiagSaveLogDao();

    //2.构建数据库
    public static DiagDatabase buildDatabase(final Context context){
        // allowMainThreadQueries stops Room from throwing when queries run on the main thread.
        return Room.databaseBuilder(context, DiagDatabase.class, DATABASE_NAME).allowMainThreadQueries().build();
    }

    //3.返回唯一的数据库实例
    public synchronized static DiagDatabase getInstance(Context context){
        if(INSTANCE == null){
            INSTANCE = buildDatabase(context);
        }
        return INSTANCE;
    }
}
