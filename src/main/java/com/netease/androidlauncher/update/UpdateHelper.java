/*
 * Manages launcher updates and server settings kept in update.sp. saveRecommendConfig applies a
 * server's recommendation list and URLs only when its version code is newer. checkAndDownload
 * fetches a newer launcher APK, named from the package and version, into getApkPath.
 * hasDownloadedUpdate then accepts that file only if it has the same package, a higher version
 * code and the same signers. The URL getters supply the base addresses, and two of them are cached
 * for the life of the process.
 */
package com.netease.androidlauncher.update;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONArray;

import com.netease.androidlauncher.apps.RecommendDao;
import com.netease.androidlauncher.util.IconPathResolver;

public class UpdateHelper {

    public static void saveRecommendConfig(Context context, int serverVersionCode, JSONArray items, String serverUrlFromServer, String activateUrlFromServer) {
        SharedPreferences sp = context.getSharedPreferences("update.sp", Context.MODE_PRIVATE);
        // The stored code defaults to 1, so the first update needs a server code of at least 2.
        // With 3 stored, a server code of 4 and a non-empty list is saved; a code of 3 or an empty
        // list changes nothing.
        int localVersionCode = sp.getInt("recommend_VersionCode", 1);
        if(localVersionCode < serverVersionCode && items != null && items.length() != 0) {
            RecommendDao.saveRecommendations(context, items);
            if (!TextUtils.isEmpty(serverUrlFromServer)) {
                sp.edit().putString("server_Url", serverUrlFromServer).apply();
            }
            if (!TextUtils.isEmpty(activateUrlFromServer)) {
                sp.edit().putString("activate_Url", activateUrlFromServer).apply();
            }
            // The version code is written last, so an exception from saveRecommendations leaves
            // the old code in place.
            sp.edit().putInt("recommend_VersionCode", serverVersionCode).apply();
        }
    }


    public static void checkAndDownload(Context context, String serverVersionName, String versionTip) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            String localVersionName = pInfo.versionName;
            // Version names are compared part by part (see compareVersionNames). Either name being
            // null skips the download.
            if (serverVersionName != null && localVersionName != null
                    && compareVersionNames(localVersionName, serverVersionName) < 0) {
                // For server version 2.0 the URL is the server base, then the package name, then
                // -2.0.apk.
                String downloadUrl = UpdateHelper.getServerUrl(context) + context.getPackageName() + "-" + serverVersionName + ".apk";
                HttpUtils http = new HttpUtils();

                String destFile = UpdateHelper.getApkPath(context);
                http.download(downloadUrl, destFile, false/*不支持断点续传*/, false/*如果从请求返回信息中获取到文件名，是否强制重命名本地该文件名*/, new DownloadCallBack(context, versionTip, destFile));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dotted version names part by part: numbers by value, so 1.10 is after 1.9, and other
     * parts as text ignoring case. Of two names equal as far as both go, the shorter is older.
     */
    private static int compareVersionNames(String local, String server) {
        String[] localParts = local.split("\\.");
        String[] serverParts = server.split("\\.");
        for (int i = 0; i < Math.min(localParts.length, serverParts.length); i++) {
            // Numeric parts go through BigInteger, so long digit runs cannot overflow. A part with
            // any non-digit, such as 3b, is compared as text.
            int result = localParts[i].matches("\\d+") && serverParts[i].matches("\\d+")
                    ? new BigInteger(localParts[i]).compareTo(new BigInteger(serverParts[i]))
                    : localParts[i].compareToIgnoreCase(serverParts[i]);
            if (result != 0) {
                return result;
            }
        }
        // When all shared parts are equal, 1.2 against 1.2.0 gives -1, so 1.2.0 counts as newer.
        return localParts.length - serverParts.length;
    }

    public static boolean hasDownloadedUpdate(Context context) {
        String pkgName = context.getPackageName();

        String apkFull = UpdateHelper.getApkPath(context);
        File apkFile = new File(apkFull);
        if (apkFile.exists()) {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkFull, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);

            // A null info means the archive could not be parsed, and an APK of another package is
            // ignored.
            if (info != null && pkgName.equalsIgnoreCase(info.packageName)) {
                int versionCodeFromApk = info.versionCode;

                try {
                    PackageInfo pInfo = pm.getPackageInfo(pkgName, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
                    int versionCodeFromLocal = pInfo.versionCode;
                    // Both conditions must hold: a higher version code, for example 12 over 11,
                    // and matching signers.
                    return versionCodeFromApk > versionCodeFromLocal && sameSigners(info.signatures, pInfo.signatures);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Null or empty arrays never match. Otherwise both sides must hold the same set of signatures,
     * ignoring order and repeats.
     */
    private static boolean sameSigners(Signature[] archive, Signature[] installed) {
        if (archive == null || installed == null || archive.length == 0 || installed.length == 0) {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(archive)).equals(new HashSet<Signature>(Arrays.asList(installed)));
    }

    public static String getApkPath(Context context) {
        // checkAndDownload and hasDownloadedUpdate both use this path, so the check looks at the
        // file that was downloaded.
        return IconPathResolver.getInstance(context).getApkPath(context.getPackageName(), "");
    }

    public static String getLauncherVersionTip(Context context) {
        SharedPreferences sp = context.getSharedPreferences("update.sp", Context.MODE_PRIVATE);
        return sp.getString("launcher_VersionTip", "");
    }


    /**
     * Cached after the first read, so a server_Url saved later by saveRecommendConfig is not seen
     * by getServerUrl until the process restarts.
     */
    private static String serverUrl;

    public static String getServerUrl(Context context) {
        if (serverUrl == null) {
            SharedPreferences sp = context.getSharedPreferences("update.sp", Context.MODE_PRIVATE);
            serverUrl = sp.getString("server_Url", "http://downloads.example/");
        }
        return serverUrl;
    }

    /**
     * Unlike the other two getters, this one reads the preferences on every call, so a newly saved
     * activate_Url applies at once.
     */
    public static String getActivateUrl(Context context) {
        SharedPreferences sp = context.getSharedPreferences("update.sp", Context.MODE_PRIVATE);
        return sp.getString("activate_Url", "http://activation.example/");
    }

    private static String recordUrl;

    public static String getRecordUrl(Context context) {
        if(recordUrl == null) {
            SharedPreferences sp = context.getSharedPreferences("update.sp", Context.MODE_PRIVATE);
            recordUrl = sp.getString("record_Url", "http://activation.example/");
        }
        return recordUrl;
    }
}
