/*
 * Orders AppInfo entries by descending last-used time for RecentAppsSelector. Equal times compare
 * as 0, so the stable sort keeps their earlier order.
 */
package com.netease.androidlauncher.apps;

import com.netease.androidlauncher.model.AppInfo;

import java.util.Comparator;

final class LastUsedComparator implements Comparator {

    // Most recently used first
    public int compareByLastUsed(AppInfo appInfo, AppInfo appInfo1) {
        if (appInfo.getLastUsed() == appInfo1.getLastUsed()) {
            return 0;
        }
        // Example: times 2000 and 1000 give -1, which puts the 2000 entry first.
        return appInfo.getLastUsed() > appInfo1.getLastUsed() ? -1 : 1;
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByLastUsed((AppInfo) obj, (AppInfo) obj2);
    }
}
