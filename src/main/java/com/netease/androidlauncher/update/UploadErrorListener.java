/*
 * Logs a failed upload; nothing here clears the record table, so the rows remain for the next
 * upload.
 */
package com.netease.androidlauncher.update;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class UploadErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
