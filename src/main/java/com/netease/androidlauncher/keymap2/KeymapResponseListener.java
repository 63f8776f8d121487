/*
 * Volley success listener for the keymap refresh. It casts the response to JSONArray and passes it
 * to a handler that does nothing with it.
 */
package com.netease.androidlauncher.keymap2;

import com.android.volley.Response;

import org.json.JSONArray;

final class KeymapResponseListener implements Response.Listener {
    @Override
    public void onResponse(Object object) {
        handleKeymap((JSONArray) object);
    }

    public void handleKeymap(JSONArray array) {
    }
}
