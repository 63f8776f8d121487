/*
 * Holds a recommended app's catalog data from the "recommend" table plus its runtime state: a
 * state code, download progress, notification, callback and install path. RecommendDao builds it
 * from a row, then sets state and install path through resolveState. setDownloadStatus is the only
 * setter that also persists its value, by queuing a DownloadStatusUpdateTask. name and packageName
 * are final; everything else changes through setters.
 */
package com.netease.androidlauncher.model;

import android.content.Context;
import android.support.v4.app.NotificationCompat;

import com.netease.androidlauncher.apps.ActionCallback;
import com.netease.androidlauncher.apps.RecommendDao;

public class RecommendApp {
    private final String name;
    private final String packageName;
    private int size;
    private String iconUrl;
    private String iconLocal;
    private String description;
    private String infoUrl;
    private String giftUrl;
    /**
     * isNewApp treats only 1 as new.
     */
    private int newApp;
    private String version;
    private String downloadUrl;
    private String installPath;
    private ActionCallback callback;
    private int state;
    private int notificationId;
    private NotificationCompat.Builder notificationBuilder;
    private int progress;
    /**
     * A status of 1 together with an existing APK file makes RecommendDao set state 16.
     */
    private int downloadStatus;

    /**
     * Parameter order differs from the table's column order; RecommendDao reorders the cursor
     * columns to match.
     */
    public RecommendApp(String name, String packageName, String infoUrl, String description, String iconUrl, String iconLocal, String giftUrl, int size, int newApp, String version, String downloadUrl, int downloadStatus) {
        this.name = name;
        this.packageName = packageName;
        this.infoUrl = infoUrl;
        this.description = description;
        this.iconUrl = iconUrl;
        this.iconLocal = iconLocal;
        this.giftUrl = giftUrl;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.newApp = newApp;
        this.version = version;
        // Starts at 1, the same value resolveState gives when the app is neither installed nor
        // downloaded. It stands until resolveState runs.
        this.state = 1;
        this.downloadStatus = downloadStatus;
        this.progress = 0;
        this.notificationId = 0;
        // Stays null for installed apps, because resolveState returns before setting a path.
        this.installPath = null;
        this.callback = null;
        this.notificationBuilder = null;
    }

    public String getName() {
        return this.name;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The id and builder are set together, so they always describe the same notification.
     */
    public void setNotificationInfo(int notificationId, NotificationCompat.Builder notificationBuilder) {
        this.notificationId = notificationId;
        this.notificationBuilder = notificationBuilder;
    }

    public void setDownloadStatus(Context context, int downloadStatus) {
        // The field is set before the task is queued, so the later database write on
        // RecommendDao's executor carries this value.
        this.downloadStatus = downloadStatus;
        // Each call queues its own write, so rapid changes reach the table in call order.
        RecommendDao.updateStatusAsync(context, this);
    }

    public void setCallback(ActionCallback callback) {
        this.callback = callback;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public String getDescription() {
        return this.description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getGiftUrl() {
        return this.giftUrl;
    }

    public String getInstallPath() {
        return this.installPath;
    }

    public String getVersion() {
        return this.version;
    }

    public String getInfoUrl() {
        return this.infoUrl;
    }

    public int getSize() {
        return this.size;
    }

    public int getState() {
        return this.state;
    }

    public int getProgress() {
        return this.progress;
    }

    public boolean isNewApp() {
        return this.newApp == 1;
    }

    public int getNotificationId() {
        return this.notificationId;
    }

    public ActionCallback getCallback() {
        return this.callback;
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        return this.notificationBuilder;
    }

    public int getDownloadStatus() {
        return this.downloadStatus;
    }
}
