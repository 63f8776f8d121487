/*
 * Polls about once a second for the app in front and announces each change with a system-wide
 * PACKAGE_ACTIVATED broadcast whose data is a package: URI. The thread loops until requestStop
 * clears the running flag. lastPackageName holds the last announced name, so repeated polls of the
 * same app send nothing.
 */
package com.netease.androidlauncher.service2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.netease.androidlauncher.service.base.ContextThread;

import java.util.List;

public class ForegroundAppMonitor extends ContextThread {
    private ActivityManager activityManager;
    private Intent packageActivatedIntent;

    /**
     * Starts empty, so the first poll with a non-empty name always broadcasts.
     */
    private String lastPackageName = "";
    /**
     * Volatile so a stop request from another thread is seen by the loop, which ends after the
     * current sleep, up to a second later.
     */
    private volatile boolean running;

    public ForegroundAppMonitor(Context context) {
        super(context);

        activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        packageActivatedIntent = new Intent("com.netease.androidlauncher.action.PACKAGE_ACTIVATED");
        running = true;
    }

    public void requestStop () {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            String packageName;

            // Before Lollipop the top task gives the package. From Lollipop on, the name of the
            // first foreground process is used instead, or of the first process if none is.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                List<ActivityManager.RunningTaskInfo> infoList = activityManager.getRunningTasks(1);
                ActivityManager.RunningTaskInfo info = infoList.get(0);
                packageName = info.topActivity.getPackageName();
            } else {
                List<ActivityManager.RunningAppProcessInfo> infoList = activityManager.getRunningAppProcesses();
                ActivityManager.RunningAppProcessInfo info = infoList.get(0);
                for (ActivityManager.RunningAppProcessInfo process : infoList) {
                    if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        info = process;
                        break;
                    }
                }
                packageName = info.processName;
            }

            // The comparison ignores case, and the one intent object is reused with its data
            // replaced each time, e.g. package:com.example.game.
            if (!lastPackageName.equalsIgnoreCase(packageName)) {
                lastPackageName = packageName;
                packageActivatedIntent.setData(Uri.parse("package:" + packageName));
                appContext.sendBroadcast(packageActivatedIntent);
            }

            try {
                sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
