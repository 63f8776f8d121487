/*
 * Callback with success and failure methods, taken by AppRepository.uninstallApp.
 */
package com.netease.androidlauncher.apps;

public interface DownloadCallback {
    void onSuccess();

    void onFailure();
}
