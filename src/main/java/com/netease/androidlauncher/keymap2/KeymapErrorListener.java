/*
 * Volley error listener for the keymap refresh request. Its handler ignores every failure.
 */
package com.netease.androidlauncher.keymap2;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class KeymapErrorListener implements Response.ErrorListener {

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
