/*
 * Adds nothing to Volley's JsonObjectRequest; the constructor passes every argument straight
 * through.
 */
package com.netease.androidlauncher.update;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Posts a JSONObject body and reads a JSONObject reply.
 */
class JsonPostRequest extends JsonObjectRequest {
    /**
     * The method is passed through too, so it need not be POST.
     */
    JsonPostRequest(int method, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, body, listener, errorListener);
    }
}
