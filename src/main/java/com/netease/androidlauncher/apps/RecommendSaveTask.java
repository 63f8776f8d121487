/*
 * Replaces the whole "recommend" table with the entries of a JSON array. It runs on RecommendDao's
 * executor, so it never overlaps a status update.
 */
package com.netease.androidlauncher.apps;

import android.content.Context;

import com.netease.androidlauncher.storage.DatabaseManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RecommendSaveTask implements Runnable {
    final Context context;
    final JSONArray jsonArray;

    RecommendSaveTask(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @Override
    public void run() {
        // Every row is deleted first. Recommendations missing from the new array disappear, and
        // earlier download status is lost.
        DatabaseManager.getInstance(context).getDatabase().delete("recommend", null, null);
        int size = jsonArray.length();
        for (int i = 0; i < size; i++) {
            try {
                JSONObject recommendJson = jsonArray.getJSONObject(i);
                RecommendDao.insertRecommend(context, recommendJson);
            } catch (JSONException e) {
                // An element that is not a JSON object is skipped; the remaining elements are
                // still inserted.
                e.printStackTrace();
            }
        }
    }
}
