/*
 * Runs on EventUploader's thread: it loads all stored records and posts them, and skips the
 * request when the table is empty.
 */
package com.netease.androidlauncher.update;

import android.content.Context;

import org.json.JSONArray;

final class UploadTask implements Runnable {

    final Context context;

    UploadTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        JSONArray records = EventUploader.loadRecords(context);
        if (records.length() > 0) {
            EventUploader.postRecords(context, records);
        }
    }
}
