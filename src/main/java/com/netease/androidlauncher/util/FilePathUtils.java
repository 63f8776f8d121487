/*
 * Maps a package name to its keymap file in an external storage folder named keymap, for example
 * "com.demo.game" to ".../keymap/com.demo.game.cfg".
 */
package com.netease.androidlauncher.util;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Keymap files live in one folder on external storage, one file per package name.
 */
public class FilePathUtils {
    /**
     * Null for an empty name. The folder is created if missing.
     */
    public static String getKeymapPath(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "keymap");
        // Runs on every call; a folder that already exists is left as it is.
        folder.mkdirs();
        return new File(folder, name + ".cfg").getPath();
    }
}
