/*
 * Same lazy singleton shape as DatabaseManager, but the writable database is opened through
 * RecordDbHelper. Only the first getInstance call's context is used, and there is no close method,
 * so the handle stays open for the life of the instance.
 */
package com.netease.androidlauncher.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.androidlauncher.storage.database.RecordDbHelper;

/**
 * 资源管理器SQLite数据库操作类
 */
public class RecommendDatabase {

    private static class RecommendDatabaseHolder {
        static final RecommendDatabase instance = new RecommendDatabase(appContext);
    }

    private final SQLiteDatabase database;

    private static Context appContext = null;

    public static RecommendDatabase getInstance(Context context) {
        appContext = context.getApplicationContext();
        return RecommendDatabaseHolder.instance;
    }

    RecommendDatabase(Context context) {
        database = new RecordDbHelper(context).getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

}
