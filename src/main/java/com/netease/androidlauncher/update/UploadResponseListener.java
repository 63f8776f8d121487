/*
 * Clears the record table after the server confirms an upload with status OK, matched ignoring
 * case.
 */
package com.netease.androidlauncher.update;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadResponseListener implements Response.Listener<JSONObject> {

    final Context context;

    UploadResponseListener(Context context) {
        this.context = context;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            // A reply without a status string throws here and is only logged, so the records are
            // kept.
            String status = response.getString("status");
            if ("OK".equalsIgnoreCase(status)) {
                EventUploader.clearRecords(context);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
