package com.netease.androidlauncher.apps;

import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.model.RecommendApp;

import java.util.List;

/**
 * Holds app entries and recommended apps. removeAppInfo and startDownload take a String
 * identifier.
 */
public interface AppRepository {
    void addAppInfo(AppInfo appInfo);

    void addRecommendApp(RecommendApp recommendApp);

    List getAppInfos();

    List getRecommendApps();

    void removeAppInfo(String str);

    void startDownload(String str, DownloadCallback downloadCallback);

    void updateRecommendApp(RecommendApp recommendApp);
}
