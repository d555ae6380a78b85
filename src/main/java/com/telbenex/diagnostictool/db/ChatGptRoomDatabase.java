/*
 * A Room database holding the single chat entity. It is opened lazily as one shared instance under
 * "chatgpt_database", and queries are allowed on the main thread. It also exposes a fixed pool of
 * six threads for background work.
 */
package com.telbenex.diagnostictool.db;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.dao.ChatContentDao;

import bean.ChatGptBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Database(entities = {ChatGptBean.class}, version = 1, exportSchema = false)
public abstract class ChatGptRoomDatabase extends RoomDatabase {

    public static final int THREAD_COUNT = 6;
    public static ChatGptRoomDatabase instance;
    public static final ExecutorService executor = Executors.newFixedThreadPool(THREAD_COUNT);

    // Synchronized so that concurrent first calls build only one database. The application context
    // keeps the instance from holding an Activity.
    public static synchronized ChatGptRoomDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), ChatGptRoomDatabase.class,
                    "chatgpt_database").allowMainThreadQueries().build();
        }
        return instance;
    }

    public abstract ChatContentDao chatDao();


}
