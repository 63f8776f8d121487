/*
 * Uploads recorded events from the record table. upload queues an UploadTask on one background
 * thread, which loads every row as JSON through loadRecords and, when any exist, posts them
 * through postRecords. When the server answers with status OK, UploadResponseListener calls
 * clearRecords to delete all rows.
 */
package com.netease.androidlauncher.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Request.Method;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.androidlauncher.network.RequestManager;
import com.netease.androidlauncher.storage.RecommendDatabase;

public class EventUploader {

    /**
     * One thread runs the uploads one at a time, in the order they were queued.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private static String currentTimestamp() {
        return dateFormat.format(new Date());
    }

    public static void upload(Context context) {
        executor.execute(new UploadTask(context));
    }

    public static void clearRecords(Context context) {
        SQLiteDatabase db = RecommendDatabase.getInstance(context).getDatabase();
        db.delete("record", null, null);
    }

    static void postRecords(Context context, JSONArray records) {
        try {
            JSONObject raw = new JSONObject();
            // If no account id is stored the value is null, and JSONObject then leaves out the
            // user key.
            raw.put("user", InvitationHelper.loadAccountId(context));
            raw.put("timestamp", currentTimestamp());
            raw.put("rawdata", records);

            String recordUrl = UpdateHelper.getRecordUrl(context) + "daily_game_users";
            JsonPostRequest postRequest = new JsonPostRequest(Method.POST, recordUrl, raw, new UploadResponseListener(context), new UploadErrorListener());
            RequestManager.getInstance(context).add(postRequest);
        } catch (JSONException e) {
            // On a JSON failure nothing is sent, and the rows stay for a later upload.
            e.printStackTrace();
        }
    }

    static JSONArray loadRecords(Context context) {
        SQLiteDatabase db = RecommendDatabase.getInstance(context).getDatabase();
        // Columns come back in the order listed, and the getString and getInt indexes below rely
        // on that order.
        Cursor cursor = db.query("record", new String[]{"event", "timestamp", "attr", "id"}, null, null, null, null, null, null);
        cursor.moveToFirst();
        JSONArray records = new JSONArray();

        // On an empty table moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty array is returned.
        while (!cursor.isAfterLast()) {
            try {
                JSONObject record = new JSONObject();
                record.put("event", cursor.getString(0));
                record.put("timestamp", cursor.getString(1));
                record.put("attr", cursor.getString(2));
                record.put("id", cursor.getInt(3));
                records.put(record);
            } catch (JSONException e) {
                // A row that fails to convert is left out, and the loop moves on to the next one.
                e.printStackTrace();
            }
            cursor.moveToNext();
        }
        cursor.close();
        return records;
    }
}
