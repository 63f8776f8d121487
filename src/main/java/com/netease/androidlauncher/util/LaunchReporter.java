/*
 * Writes one row per reported install into the record table, using the context stored by init.
 * report therefore needs init to have run first, which AppService does in onCreate before
 * registering its package receiver.
 */
package com.netease.androidlauncher.util;

import android.content.ContentValues;
import android.content.Context;

import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.storage.RecommendDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Records launcher events in record.db's "record" table, which EventUploader uploads.
 */
public class LaunchReporter {
    private static Context appContext;

    /**
     * Called once by AppService, which receives the installs that are reported.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * One "install" row for the app's package, stamped with the local time to the second.
     */
    public static void report(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        // HH gives 24-hour time, so a row written at 3 pm has 15 in the hour field.
        values.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        values.put("event", "install");
        values.put("attr", appInfo.getPackageName());
        RecommendDatabase.getInstance(appContext).getDatabase().insert("record", null, values);
    }
}
