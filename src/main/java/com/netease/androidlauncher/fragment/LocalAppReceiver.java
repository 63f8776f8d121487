/*
 * Turns install, uninstall and locale-change broadcasts into a reload of the fragment's app grid.
 */
package com.netease.androidlauncher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LocalAppReceiver extends BroadcastReceiver {
    final LocalAppDialogFragment fragment;

    LocalAppReceiver(LocalAppDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are compared ignoring case; any other action is dropped, so a broader filter
        // would not cause extra reloads.
        if (intent.getAction().equalsIgnoreCase("com.netease.androidlauncher.action.APP_INSTALLED") ||
                intent.getAction().equalsIgnoreCase("com.netease.androidlauncher.action.APP_UNINSTALLED") ||
                intent.getAction().equalsIgnoreCase(Intent.ACTION_LOCALE_CHANGED)) {
            fragment.refreshApps();
        }
    }
}
