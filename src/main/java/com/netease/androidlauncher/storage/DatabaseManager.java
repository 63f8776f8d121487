/*
 * Opens one writable SQLite database through RecommendDbHelper and shares it app-wide;
 * RecommendSeeder reads and fills its recommend table through it. getInstance stores the
 * application context before the holder class first builds the instance.
 */
package com.netease.androidlauncher.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.androidlauncher.storage.database.RecommendDbHelper;

/**
 * 资源管理器SQLite数据库操作类
 */
public class DatabaseManager {

    private static class DatabaseManagerHolder {
        static final DatabaseManager instance = new DatabaseManager(appContext);
    }

    private final SQLiteDatabase database;
    private static Context appContext = null;

    public static DatabaseManager getInstance(Context context) {
        appContext = context.getApplicationContext();  // appContext不为空了
        return DatabaseManagerHolder.instance;
    }

    DatabaseManager(Context context) {
        database = new RecommendDbHelper(context).getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        // After close, the instance keeps the closed handle: getDatabase still returns it and
        // nothing here reopens it.
        if (database != null && database.isOpen()) {
            database.close();
        }
    }

}
