/*
 * Dispatches AppService's broadcasts by action on the main thread. The two keymap actions toggle
 * the overlay or the editor for the current foreground package. Package added and removed run
 * their completion runnables at once. The only other registered action, PACKAGE_ACTIVATED, sets
 * the foreground package.
 */
package com.netease.androidlauncher.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.androidlauncher.keymap.KeymapEditor;
import com.netease.androidlauncher.keymap.KeymapOverlay;

/**
 * AppService's receiver: the system's package installs and removals, the foreground app that
 * ForegroundAppMonitor reports, and the keymap requests that KeymapBroadcaster sends for it.
 */
class BroadcastHolder extends BroadcastReceiver {
    static final String PACKAGE_ACTIVATED = "com.netease.androidlauncher.action.PACKAGE_ACTIVATED";
    static final String KEYMAP_REFRESH = "com.netease.androidlauncher.action.KEYMAP_REFRESH";
    static final String KEYMAP_SET = "com.netease.androidlauncher.action.KEYMAP_SET";

    /**
     * The service whose foregroundPackage the keymap actions read and set.
     */
    final AppService service;
    final Intent installBroadcast = new Intent("com.netease.androidlauncher.action.APP_INSTALLED");
    final Intent uninstallBroadcast = new Intent("com.netease.androidlauncher.action.APP_UNINSTALLED");

    BroadcastHolder(AppService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (KEYMAP_REFRESH.equals(action)) {
            // foregroundPackage is null until the first activation is received, and that null is
            // passed on as is.
            KeymapOverlay.getInstance(service).toggle(service.foregroundPackage);
        } else if (KEYMAP_SET.equals(action)) {
            KeymapEditor.getInstance(service).toggle(service.foregroundPackage);
        } else {
            // The package actions carry "package:<name>".
            String packageName = intent.getData().getSchemeSpecificPart();
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // Run inline rather than posted, so it completes before onReceive returns.
                new InstallCompleteRunnable(this, packageName).run();
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                new UninstallCompleteRunnable(this, packageName).run();
            } else {
                service.setForegroundPackage(packageName);
            }
        }
    }
}
