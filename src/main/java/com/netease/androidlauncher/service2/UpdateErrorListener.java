/*
 * Receives the update request's failure; its body does nothing, so a failed check sends no
 * broadcast.
 */
package com.netease.androidlauncher.service2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class UpdateErrorListener implements Response.ErrorListener {
    final UpdateChecker updateChecker;

    UpdateErrorListener(UpdateChecker updateChecker) {
        this.updateChecker = updateChecker;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }
}
