package com.netease.androidlauncher.apps;

import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.model.RecommendApp;

import java.util.List;

/**
 * Holds app entries and recommended apps. launchApp and uninstallApp take a package
 * name.
 */
public interface AppRepository {
    void openApp(AppInfo appInfo);

    void downloadApp(RecommendApp recommendApp);

    List getAppInfos();

    List getRecommendApps();

    void launchApp(String packageName);

    void uninstallApp(String packageName, DownloadCallback downloadCallback);

    void installApp(RecommendApp recommendApp);
}
