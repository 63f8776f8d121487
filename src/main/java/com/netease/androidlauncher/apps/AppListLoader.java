/*
 * Builds the launcher's list of app entries from the PackageManager and keeps OrderPreferences in
 * step with it. Each entry pairs a package's label and icon with the last-used time and order
 * index stored under its package name. loadAppList collects non-system packages: recommended ones
 * first as type 0, then the rest as type 1. It then appends the download UI package as type 2 and
 * sorts the whole list by stored order. addApp and removeApp change the caller's list and then
 * call saveOrder, so the stored order follows the list. markAppLaunched updates the last-used time
 * in memory and in storage.
 */
package com.netease.androidlauncher.apps;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.model.RecommendApp;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.storage.OrderPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppListLoader {
    /**
     * One stateless comparator, shared by every call, that sorts entries by ascending
     * AppInfo.getOrder.
     */
    private static final Comparator sortComparator = new OrderComparator();

    // Returns 0 when the package is in the recommend list, 1 otherwise
    private static int getRecommendFlag(PackageInfo pi, List recommendList) {
        int size = recommendList.size();
        for (int j = 0; j < size; j++) {
            // The match ignores case, so "Com.Foo" matches "com.foo". The first match returns at
            // once, so a package listed twice is still just recommended.
            if (pi.applicationInfo.packageName.equalsIgnoreCase(((RecommendApp) recommendList.get(j)).getPackageName())) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Builds the entry, appends it to list and returns the same object, so a caller such as
     * addSystemApp can still replace its icon and label.
     */
    private static AppInfo createAppInfo(Context context, List list, PackageInfo pi, int type) {
        // The label and icon come from the PackageManager. The last-used time and the order index
        // are read from OrderPreferences by package name.
        AppInfo appInfo = new AppInfo(pi.packageName, pi.applicationInfo.loadLabel(context.getPackageManager()).toString(), pi.applicationInfo.loadIcon(context.getPackageManager()), OrderPreferences.getInstance(context).getLong(pi.packageName), type, OrderPreferences.getInstance(context).getOrderIndex(pi.packageName));
        list.add(appInfo);
        return appInfo;
    }

    /**
     * The result holds installed non-system apps plus the download UI entry, sorted by stored
     * order.
     */
    public static List loadAppList(Context context, List recommendList) {
        List arrayList = new ArrayList();
        collectInstalledApps(context, arrayList, recommendList);
        // The download UI is added after collection, so it is the only type 2 entry. If the
        // package is not installed, addSystemApp catches the lookup failure and the list has no
        // such entry.
        addSystemApp(context, arrayList, "com.android.providers.downloads.ui");
        // Collections.sort is stable, so entries with equal order keep their collection order,
        // with recommended apps ahead of the others.
        sortApps(arrayList);
        return arrayList;
    }

    public static void removeApp(Context context, List list, String packageName) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            if (((AppInfo) list.get(i)).getPackageName().equalsIgnoreCase(packageName)) {
                // The stored key is dropped together with the list entry, so a later reinstall
                // starts with no old last-used time or order.
                OrderPreferences.getInstance(context).remove(packageName);
                // Removing the entry shifts later entries down, so the loop must stop here because
                // size and i are stale. Only the first match is removed. saveOrder below runs even
                // when nothing matched.
                list.remove(i);
                break;
            }
        }
        OrderPreferences.getInstance(context).saveOrder(list);
    }

    public static void addApp(Context context, List list, String packageName, List recommendList) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            // Install time is stored as the last-used time before the entry is built, so the
            // getLong in the next statement reads this value.
            OrderPreferences.getInstance(context).putLong(packageName, System.currentTimeMillis());
            int recommendFlag = getRecommendFlag(packageInfo, recommendList);
            // The order index is the current list size, which places the new app last. For
            // example, in a 5-entry list it gets order 5. Its type is the recommend flag, 0 or 1.
            AppInfo appInfo = new AppInfo(packageInfo.packageName, packageInfo.applicationInfo.loadLabel(context.getPackageManager()).toString(), packageInfo.applicationInfo.loadIcon(context.getPackageManager()), OrderPreferences.getInstance(context).getLong(packageInfo.packageName), recommendFlag, list.size());
            list.add(appInfo);
            OrderPreferences.getInstance(context).saveOrder(list);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    // Adds non-system apps, recommended ones first
    private static void collectInstalledApps(Context context, List list, List recommendList) {
        int i = 0;
        // Flags 0 ask for no extra package details; only applicationInfo is used below.
        List infos = context.getPackageManager().getInstalledPackages(0);
        List arrayList = new ArrayList();
        int size = infos.size();
        for (int j = 0; j < size; j++) {
            PackageInfo packageInfo = (PackageInfo) infos.get(j);
            // Skips packages with the FLAG_SYSTEM bit set and any package whose name contains the
            // launcher's own package prefix.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !packageInfo.applicationInfo.packageName.contains("com.netease.androidlauncher")) {
                if (getRecommendFlag(packageInfo, recommendList) == 0) {
                    createAppInfo(context, list, packageInfo, 0);
                } else {
                    // Non-recommended packages wait for a second pass, so they all land after
                    // every recommended one, as type 1.
                    arrayList.add(packageInfo);
                }
            }
        }
        size = arrayList.size();
        while (i < size) {
            createAppInfo(context, list, (PackageInfo) arrayList.get(i), 1);
            i++;
        }
    }

    private static void sortApps(List list) {
        Collections.sort(list, sortComparator);
    }

    /**
     * Same collection step as loadAppList, but without the download UI entry and without sorting.
     */
    public static List loadInstalledApps(Context context, List recommendList) {
        List arrayList = new ArrayList();
        collectInstalledApps(context, arrayList, recommendList);
        return arrayList;
    }

    public static void markAppLaunched(Context context, List list, String packageName) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AppInfo appInfo = (AppInfo) list.get(i);
            // The loop does not stop at the first match, so every case-insensitive match is
            // updated. Memory and storage get the same timestamp, so they agree.
            if (appInfo.getPackageName().equalsIgnoreCase(packageName)) {
                long nowTime = System.currentTimeMillis();
                appInfo.setLastUsed(nowTime);
                OrderPreferences.getInstance(context).putLong(packageName, nowTime);
            }
        }
    }

    private static void addSystemApp(Context context, List list, String packageName) {
        try {
            AppInfo appInfo = createAppInfo(context, list, context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES), 2);
            // These known package names get a bundled icon and label in place of the
            // PackageManager's. Any other package keeps the loaded ones.
            if (packageName.equalsIgnoreCase("com.android.browser")) {
                appInfo.setIcon(ContextCompat.getDrawable(context, R.mipmap.btn_liulanqi));
                appInfo.setLabel(context.getResources().getString(R.string.browser_name));
            }
            if (packageName.equalsIgnoreCase("com.android.providers.downloads.ui")) {
                appInfo.setIcon(ContextCompat.getDrawable(context, R.mipmap.btn_xiazai));
                appInfo.setLabel(context.getResources().getString(R.string.download_name));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
