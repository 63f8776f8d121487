/*
 * Returns up to count apps, most recently used first. It sorts a copy, so the caller's list keeps
 * its order. The download UI and uninstall entries are skipped and do not count toward the limit.
 */
package com.netease.androidlauncher.apps;

import com.netease.androidlauncher.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RecentAppsSelector {
    private static final Comparator recentComparator = new LastUsedComparator();

    public static List getRecentApps(List appInfos, int count) {
        int i = 0;
        List sorted = new ArrayList(appInfos);
        Collections.sort(sorted, recentComparator);
        List result = new LinkedList();
        int size = sorted.size();
        // A count of 0 or less gives an empty result. With fewer eligible apps than count, all of
        // them are returned.
        for (int j = 0; j < size && i < count; j++) {
            AppInfo app = (AppInfo) sorted.get(j);
            String packageName = app.getPackageName();
            if (!packageName.equalsIgnoreCase("com.android.providers.downloads.ui") && !packageName.equalsIgnoreCase("com.netease.androidlauncher.uninstall")) {
                result.add(app);
                i++;
            }
        }
        return result;
    }
}
