/*
 * Turns keymap commands into app-wide broadcasts. onKeymap matches "refresh" or "set" ignoring
 * case and sends the matching fixed-action intent through the application context; any other
 * string is ignored.
 */
package com.netease.androidlauncher.keymap;

import android.content.Context;
import android.content.Intent;

import com.netease.androidlauncher.network.KeymapListener;

public class KeymapBroadcaster implements KeymapListener {
    private final Intent refreshIntent = new Intent("com.netease.androidlauncher.action.KEYMAP_REFRESH");
    private final Intent setIntent = new Intent("com.netease.androidlauncher.action.KEYMAP_SET");
    private Context context;

    public KeymapBroadcaster(final Context context) {
        // The application context is kept so the listener does not hold on to the caller's own
        // context.
        this.context = context.getApplicationContext();
    }

    private void sendRefresh() {
        context.sendBroadcast(refreshIntent);
    }

    private void sendSet() {
        context.sendBroadcast(setIntent);
    }

    @Override
    public void onKeymap(String action) {
        if ("refresh".equalsIgnoreCase(action)) {
            sendRefresh();
        } else if ("set".equalsIgnoreCase(action)) {
            sendSet();
        }
    }
}
