/*
 * Runs after a package is removed. It updates the recommended-app status for that package, drops
 * the app from the service's list, rebuilds the recent apps from the reduced list and then sends
 * the holder's uninstall broadcast.
 */
package com.netease.androidlauncher.service;

import android.support.v4.content.LocalBroadcastManager;

import com.netease.androidlauncher.apps.AppListLoader;
import com.netease.androidlauncher.apps.RecentAppsSelector;
import com.netease.androidlauncher.apps.RecommendDao;

class UninstallCompleteRunnable implements Runnable {
    final BroadcastHolder owner;
    final String packageName;

    UninstallCompleteRunnable(BroadcastHolder holder, String packageName) {
        owner = holder;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        RecommendDao.applyStatusForPackage(owner.service, owner.service.recommendList, packageName);
        AppListLoader.removeApp(owner.service, owner.service.appList, packageName);
        owner.service.recentApps = RecentAppsSelector.getRecentApps(owner.service.appList, 6);

        // Sent last, so receivers see appList and recentApps already without the package.
        LocalBroadcastManager.getInstance(owner.service).sendBroadcast(owner.uninstallBroadcast);
    }
}
