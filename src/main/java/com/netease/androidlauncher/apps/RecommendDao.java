/*
 * Keeps recommended-app data in the "recommend" SQLite table. It loads rows as RecommendApp
 * objects, replaces the table from a JSON array, and writes download status back. Both write tasks
 * share one single-thread executor, so they run in the order queued and never overlap each other.
 * loadRecommendations reads on the caller's thread. Every loaded or refreshed app gets its state
 * from resolveState: it checks for an installed launch intent first, then for the downloaded APK
 * file.
 */
package com.netease.androidlauncher.apps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.androidlauncher.model.RecommendApp;
import com.netease.androidlauncher.storage.DatabaseManager;
import com.netease.androidlauncher.util.IconPathResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDao {
    /**
     * One background thread, so queued saves and status updates run one after another in submit
     * order.
     */
    private final static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static List loadRecommendations(Context context) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        // This column order fixes the cursor indexes used below: 0 is packageName, 1 is name, and
        // 11 is downloadStatus.
        String[] columns = {"packageName", "name", "size", "iconUrl", "iconLocal", "description", "infoUrl", "giftUrl", "newApp", "version", "downloadUrl", "downloadStatus"};
        List list = new ArrayList();
        Cursor c = db.query("recommend", columns, null, null, null, null, null, null);
        // On an empty table the cursor is already past the end, so the loop never runs and an
        // empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Columns are reordered to fit the constructor: name (1), packageName (0), infoUrl
            // (6), description (5), iconUrl (3), iconLocal (4), giftUrl (7), size (2), newApp (8),
            // version (9), downloadUrl (10), downloadStatus (11).
            RecommendApp recommendApp = new RecommendApp(c.getString(1), c.getString(0), c.getString(6), c.getString(5), c.getString(3), c.getString(4), c.getString(7), c.getInt(2), c.getInt(8), c.getString(9), c.getString(10), c.getInt(11));
            resolveState(context, recommendApp);
            list.add(recommendApp);
            c.moveToNext();
        }
        c.close();
        return list;
    }

    public static void updateStatusAsync(Context context, RecommendApp app) {
        executor.execute(new DownloadStatusUpdateTask(app, context));
    }

    /**
     * Recomputes the state of the first case-insensitive match only. If nothing matches, the list
     * is left untouched.
     */
    public static void refreshStatusForPackage(Context context, List appList, String packageName) {
        int size = appList.size();
        for (int i = 0; i < size; i++) {
            RecommendApp recommendApp = (RecommendApp) appList.get(i);
            if (recommendApp.getPackageName().equalsIgnoreCase(packageName)) {
                resolveState(context, recommendApp);
                return;
            }
        }
    }

    public static void saveRecommendations(Context context, JSONArray recommendArray) {
        // Returns at once; the table is cleared and refilled later on the executor thread.
        executor.execute(new RecommendSaveTask(context, recommendArray));
    }

    // 256 when installed, 16 when the downloaded file is present and marked finished, else 1
    private static void resolveState(Context context, RecommendApp app) {
        String packageName = app.getPackageName();
        // A launch intent counts as installed and wins over any downloaded file. In that case no
        // install path is set.
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            app.setState(256);
            return;
        }
        // The APK path depends on both package name and version. It is stored on the app so later
        // steps can find the file.
        String path = IconPathResolver.getInstance(context).getApkPath(packageName, app.getVersion());
        app.setInstallPath(path);
        // Both conditions are needed. A file that exists while the status is anything but 1 still
        // gives state 1.
        if (new File(path).exists() && app.getDownloadStatus() == 1) {
            app.setState(16);
        } else {
            app.setState(1);
        }
    }

    /**
     * Same lookup as refreshStatusForPackage: only the first case-insensitive match is recomputed,
     * and then the method returns.
     */
    public static void applyStatusForPackage(Context context, List appList, String packageName) {
        int size = appList.size();
        for (int i = 0; i < size; i++) {
            RecommendApp recommendApp = (RecommendApp) appList.get(i);
            if (recommendApp.getPackageName().equalsIgnoreCase(packageName)) {
                resolveState(context, recommendApp);
                return;
            }
        }
    }

    /**
     * Called for each array element by RecommendSaveTask on the executor thread.
     */
    static void insertRecommend(Context context, JSONObject recommendJson) {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getDatabase();
        try {
            ContentValues values = new ContentValues();
            // A missing key makes getString or getInt throw before insert, so a JSON entry lacking
            // any field is not stored at all.
            values.put("name", recommendJson.getString("name"));
            values.put("packageName", recommendJson.getString("packageName"));
            values.put("description", recommendJson.getString("description"));
            values.put("giftUrl", recommendJson.getString("giftUrl"));
            values.put("iconUrl", recommendJson.getString("iconUrl"));
            values.put("newApp", recommendJson.getInt("newApp"));
            values.put("size", recommendJson.getInt("size"));
            values.put("infoUrl", recommendJson.getString("infoUrl"));
            // Download fields start empty with status 0, so resolveState gives state 1 until the
            // app is installed or a later status update arrives.
            values.put("downloadUrl", "");
            values.put("version", "");
            values.put("iconLocal", "");
            values.put("downloadStatus", 0);
            db.insert("recommend", null, values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
