/*
 * Reads the update server's JSON reply, starts the download check for the new app version and
 * saves the recommendation config.
 */
package com.netease.androidlauncher.service2;

import com.android.volley.Response;
import com.netease.androidlauncher.update.UpdateHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class UpdateInfoListener implements Response.Listener<JSONObject> {
    final UpdateChecker updateChecker;

    UpdateInfoListener(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleUpdateInfo(response);
    }

    public void handleUpdateInfo(JSONObject response) {
        try {
            // appVersion, dataVersion and games are required: if any is missing, the JSONException
            // skips both the download check and the config save.
            String version = response.getString("appVersion");
            int dataVersion = response.getInt("dataVersion");
            JSONArray games = response.getJSONArray("games");
            // Optional keys fall back to a fixed semicolon-separated change text and empty URLs.
            String content = response.has("appUpdateContent") ? response.getString("appUpdateContent")
                    : "程序哥哥们努力地修复了很多bug;模拟器优化了性能;多到你难以想象！";
            String serverUrl = response.has("serverUrl") ? response.getString("serverUrl") : "";
            String activateUrl = response.has("activateUrl") ? response.getString("activateUrl") : "";

            // Passes the version and change text, and the config save follows with the remaining
            // fields.
            UpdateHelper.checkAndDownload(
                updateChecker.appContext,
                version,
                content
            );
            UpdateHelper.saveRecommendConfig(updateChecker.appContext, dataVersion, games, serverUrl, activateUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
