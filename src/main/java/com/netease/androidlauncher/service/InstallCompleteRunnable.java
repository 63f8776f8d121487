/*
 * Runs after a package is installed. It refreshes the recommended-app status for that package,
 * adds the app to the service's list and rebuilds the recent apps. It then sends the holder's
 * install broadcast and reports the newest list entry.
 */
package com.netease.androidlauncher.service;

import android.support.v4.content.LocalBroadcastManager;

import com.netease.androidlauncher.apps.AppListLoader;
import com.netease.androidlauncher.apps.RecentAppsSelector;
import com.netease.androidlauncher.apps.RecommendDao;
import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.util.LaunchReporter;

class InstallCompleteRunnable implements Runnable {
    final BroadcastHolder owner;
    final String packageName;

    InstallCompleteRunnable(BroadcastHolder holder, String packageName) {
        owner = holder;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        RecommendDao.refreshStatusForPackage(owner.service, owner.service.recommendList, packageName);
        AppListLoader.addApp(owner.service, owner.service.appList, packageName, owner.service.recommendList);
        owner.service.recentApps = RecentAppsSelector.getRecentApps(owner.service.appList, 6);

        LocalBroadcastManager.getInstance(owner.service).sendBroadcast(owner.installBroadcast);
        // Reads the last entry of appList, so this step has to stay after addApp.
        LaunchReporter.report((AppInfo) owner.service.appList.get(owner.service.appList.size() - 1));
    }
}
