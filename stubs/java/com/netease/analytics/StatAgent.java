// Stand-in for the maker's analytics SDK: keeps the init values and sends nothing anywhere.
package com.netease.analytics;

import android.content.Context;

public class StatAgent {

    private static final StatAgent instance = new StatAgent();

    private Context context;
    private String appKey;
    private String version;
    private String appId;

    private StatAgent() {
    }

    public static void init(Context context, String appKey, String version, String appId) {
        synchronized (instance) {
            Context app = context != null ? context.getApplicationContext() : null;
            instance.context = app != null ? app : context;
            instance.appKey = appKey;
            instance.version = version;
            instance.appId = appId;
        }
    }

    /** Never null, even before init. */
    public static StatAgent getInstance() {
        return instance;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
