/*
 * Runnable that records a launch of one package in the service's app list, rebuilds the
 * recent-apps list from it, and then notifies local receivers with an APP_LAUNCHED broadcast.
 */
package com.netease.androidlauncher.service;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.netease.androidlauncher.apps.AppListLoader;
import com.netease.androidlauncher.apps.RecentAppsSelector;

class AppLaunchedRunnable
        implements Runnable {
    final AppService service;
    final String packageName;

    AppLaunchedRunnable(AppService service, String packageName) {
        this.service = service;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        Intent intent = new Intent("com.netease.androidlauncher.action.APP_LAUNCHED");
        AppListLoader.markAppLaunched(service, service.appList, packageName);
        // The recent list is rebuilt after the launch is marked, so the new launch is counted; 6
        // is the size asked of the selector.
        service.recentApps = RecentAppsSelector.getRecentApps(service.appList, 6);
        // The broadcast is sent last, so receivers see recentApps already replaced.
        LocalBroadcastManager.getInstance(service).sendBroadcast(intent);
    }
}
