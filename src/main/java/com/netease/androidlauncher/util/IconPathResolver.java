/*
 * Builds apk paths inside a download folder under the app's external files directory, and deletes
 * files by path. AppService uses removePath to delete a cancelled task's file.
 */
package com.netease.androidlauncher.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * Where downloaded apks are kept: one download folder on external storage, so that the system
 * installer can read them.
 */
public class IconPathResolver {
    private final File folder;

    IconPathResolver(Context context) {
        folder = new File(context.getExternalFilesDir(null), "download");
    }

    public static IconPathResolver getInstance(Context context) {
        // Always returns a new instance; the application context is used so that an activity
        // passed in is not held.
        return new IconPathResolver(context.getApplicationContext());
    }

    /**
     * The apk of a package and version, for example "download/com.netease.my-1.0.apk"; an empty
     * version gives "download/com.netease.my.apk". The folder is created if missing.
     */
    public String getApkPath(String packageName, String version) {
        folder.mkdirs();
        String name = TextUtils.isEmpty(version) ? packageName : packageName + "-" + version;
        return new File(folder, name + ".apk").getPath();
    }

    public void removePath(String path) {
        new File(path).delete();
    }
}
