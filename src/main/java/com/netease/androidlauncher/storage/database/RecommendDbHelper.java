/*
 * Opens recommend.db and creates one recommend table holding a row per recommended app, with its
 * listing, icon, download URL and download status.
 */
package com.netease.androidlauncher.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RecommendDbHelper extends SQLiteOpenHelper {

    private static final int DB_VERSION = 1;
    private static final String DB_NAME = "recommend.db";

    public RecommendDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // packageName is the primary key, so a second row for the same package conflicts, and
        // every other column is not null.
        db.execSQL("create table if not exists recommend(packageName text primary key, name text not null, size integer not null, " +
                "iconUrl text not null, iconLocal text not null, description text not null, giftUrl text not null, newApp integer not null, " +
                "version text not null, infoUrl text not null, downloadUrl text not null, downloadStatus integer not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every stored row and recreates an empty table.
        db.execSQL("drop table if exists recommend");
        onCreate(db);
    }
}
