/*
 * Handles the end of an update APK download. On failure the APK path is removed through
 * IconPathResolver. On success the version tip is stored in update.sp, where getLauncherVersionTip
 * reads it.
 */
package com.netease.androidlauncher.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

import com.netease.androidlauncher.util.IconPathResolver;

final class DownloadCallBack extends RequestCallBack<File> {

    final Context context;
    final String versionTip;
    final String apkPath;

    DownloadCallBack(Context context, String versionTip, String apkPath) {
        this.context = context;
        this.versionTip = versionTip;
        this.apkPath = apkPath;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        IconPathResolver.getInstance(context).removePath(apkPath);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        SharedPreferences sp = context.getSharedPreferences("update.sp", Context.MODE_PRIVATE);
        // A null or empty tip is stored as an empty string, so the key always holds a string after
        // a success.
        if (TextUtils.isEmpty(versionTip)) {
            sp.edit().putString("launcher_VersionTip", "").apply();
        } else {
            sp.edit().putString("launcher_VersionTip", versionTip).apply();
        }
    }
}
