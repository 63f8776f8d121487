/*
 * Writes a recommended app's download URL and download status into its "recommend" table row,
 * matched by package name. It runs on RecommendDao's single-thread executor, queued by
 * RecommendApp.setDownloadStatus. Writes therefore leave the caller's thread and happen in the
 * order they were queued. The app's fields are read when run executes, not when the task is
 * queued.
 */
package com.netease.androidlauncher.apps;

import android.content.ContentValues;
import android.content.Context;

import com.netease.androidlauncher.model.RecommendApp;
import com.netease.androidlauncher.storage.DatabaseManager;

final class DownloadStatusUpdateTask implements Runnable {
    final RecommendApp app;
    final Context context;

    DownloadStatusUpdateTask(RecommendApp app, Context context) {
        this.app = app;
        this.context = context;
    }

    @Override
    public void run() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("packageName", this.app.getPackageName());
        contentValues.put("downloadUrl", this.app.getDownloadUrl());
        contentValues.put("downloadStatus", this.app.getDownloadStatus());
        // The where clause binds the package name taken from the values. If no row matches,
        // nothing is updated and no row is inserted.
        DatabaseManager.getInstance(this.context).getDatabase().update("recommend", contentValues, "packageName = ?", new String[]{contentValues.getAsString("packageName")});
    }
}
