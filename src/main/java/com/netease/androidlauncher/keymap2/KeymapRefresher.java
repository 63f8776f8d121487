/*
 * Asks the emulator host to refresh its keymap with an HTTP GET, queued as a Volley
 * JsonArrayRequest on the shared RequestManager. Both listeners ignore the outcome.
 */
package com.netease.androidlauncher.keymap2;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonArrayRequest;
import com.netease.androidlauncher.network.RequestManager;

public class KeymapRefresher {

    public static void refreshKeymap(Context context) {
        Response.Listener listener = new KeymapResponseListener();
        Response.ErrorListener errorListener = new KeymapErrorListener();
        // The emulator host's address is a setting, like the URLs UpdateHelper reads.
        String hostUrl = context.getSharedPreferences("update.sp", Context.MODE_PRIVATE).getString("emulator_Url", "http://10.0.2.2:2871/");
        // The path is appended directly to the stored host value, so that value must end with "/".
        JsonArrayRequest request = new JsonArrayRequest(Request.Method.GET, hostUrl + "refreshkeymap", listener, errorListener);
        RequestManager.getInstance(context).add(request);
    }
}
