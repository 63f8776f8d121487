/*
 * Process-wide holder of one Volley request queue. Every added request gets the same tag and retry
 * policy, so cancelAll drops them all at once. The holder class builds the instance on first use
 * from the context saved by getInstance, so getInstance must run before the holder is touched.
 */
package com.netease.androidlauncher.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;

/**
 * 网络请求管理类
 */
public class RequestManager {

    private static class RequestManagerHolder {
        static final RequestManager instance = new RequestManager(appContext);
    }

    private final RequestQueue requestQueue;
    private final RetryPolicy retryPolicy;

    private static Context appContext = null;

    public static RequestManager getInstance(Context context) {
        // Later calls overwrite appContext, but the instance is built only once, from the first
        // call's context.
        appContext = context.getApplicationContext();  // appContext不为空了
        return RequestManagerHolder.instance;
    }

    RequestManager(Context context) {
        // 10 s first timeout and 3 retries. Volley adds timeout times multiplier after each
        // failure, so 1.0 doubles it: 10, 20, 40, then 80 s.
        retryPolicy = new DefaultRetryPolicy(10000, 3, 1.0f);
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * 取消所有请求
     */
    public void cancelAll() {
        requestQueue.cancelAll("tag");
    }

    /**
     * 发送请求
     */
    public void add(Request request) {
        request.setTag("tag");
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

}
