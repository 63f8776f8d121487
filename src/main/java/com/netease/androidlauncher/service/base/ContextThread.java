/*
 * Thread base that keeps the application context, so the thread holds no reference to the caller's
 * own context.
 */
package com.netease.androidlauncher.service.base;

import android.content.Context;

public class ContextThread extends Thread {
    public Context appContext;

    public ContextThread(Context context) {
        this.appContext = context.getApplicationContext();
    }
}
