package com.netease.androidlauncher.keymap2;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.netease.androidlauncher.network.RequestManager;

public class KeymapRefresher {

    /**
     * Sends a GET through the shared request queue. The reply goes to KeymapResponseListener and
     * failures go to KeymapErrorListener.
     */
    public static void refreshKeymap(Context context) {
        Response.Listener listener = new KeymapResponseListener();
        Response.ErrorListener errorListener = new KeymapErrorListener();
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, "http://10.0.2.2:2871/refreshkeymap", listener, errorListener);
        RequestManager.getInstance(context).addRequest(request);
    }
}
