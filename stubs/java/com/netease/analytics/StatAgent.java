// Stand-in for the maker's analytics SDK: it sends nothing anywhere, so it keeps nothing.
package com.netease.analytics;

import android.content.Context;

public class StatAgent {

    private static final StatAgent instance = new StatAgent();

    private StatAgent() {
    }

    public static void init(Context context, String appKey, String version, String appId) {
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
