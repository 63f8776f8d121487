/*
 * A single no-argument callback interface; RecommendApp stores one through setCallback and hands
 * it back from getCallback.
 */
package com.netease.androidlauncher.apps;

public interface ActionCallback {
    void onFinished();
}
