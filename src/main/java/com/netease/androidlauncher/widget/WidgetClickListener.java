/*
 * Callback that receives the KeyWidget whose close button was clicked.
 */
package com.netease.androidlauncher.widget;

public interface WidgetClickListener {
    void onWidgetClick(KeyWidget widget);
}
