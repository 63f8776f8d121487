/*
 * Opens record.db with one table of events, each with a timestamp stored as text and an attribute
 * string.
 */
package com.netease.androidlauncher.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecordDbHelper extends SQLiteOpenHelper {
    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "record.db";

    public RecordDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising and never reuses those of deleted rows.
        db.execSQL("create table if not exists record(id integer primary key AUTOINCREMENT, timestamp text not null, event text not null, attr text not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrades drop all events and start an empty table.
        db.execSQL("drop table if exists record");
        onCreate(db);
    }
}
