/*
 * Orders AppInfo entries by ascending order index for AppListLoader's sort. Example: orders 3 and
 * 1 give 2, so order 1 comes first.
 */
package com.netease.androidlauncher.apps;

import com.netease.androidlauncher.model.AppInfo;

import java.util.Comparator;

final class OrderComparator implements Comparator {

    public int compareByOrder(AppInfo appInfo, AppInfo appInfo1) {
        return appInfo.getOrder() - appInfo1.getOrder();
    }

    @Override
    public int compare(Object obj, Object obj2) {
        return compareByOrder((AppInfo) obj, (AppInfo) obj2);
    }
}
