/*
 * Runs one update check on its own thread. If UpdateHelper reports an update that is already
 * downloaded, it announces it at once with a local LAUNCHER_TO_UPDATE broadcast carrying the APK
 * path and a tip. Otherwise it queues a GET for lite.json under the server URL, and the reply goes
 * to UpdateInfoListener or UpdateErrorListener.
 */
package com.netease.androidlauncher.service2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.netease.androidlauncher.network.RequestManager;
import com.netease.androidlauncher.service.base.ContextThread;
import com.netease.androidlauncher.update.UpdateHelper;

public class UpdateChecker extends ContextThread {
    public UpdateChecker(Context context) {
        super(context);
    }

    private void broadcastUpdate() {
        Intent intent = new Intent("com.netease.androidlauncher.action.LAUNCHER_TO_UPDATE");
        Bundle data = new Bundle();
        data.putString("apk", UpdateHelper.getApkPath(appContext));
        data.putString("tip", UpdateHelper.getLauncherVersionTip(appContext));
        intent.putExtras(data);
        LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent);
    }

    private void checkUpdate() {
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET,
                UpdateHelper.getServerUrl(appContext) + "lite.json",
                new UpdateInfoListener(this),
                new UpdateErrorListener(this)
        );
        // The request only joins the queue, so the thread ends at once and the reply arrives later
        // through the listeners.
        RequestManager.getInstance(appContext).add(request);
    }

    @Override
    public void run() {
        // Thread.run without a Runnable does nothing here.
        super.run();

        if (UpdateHelper.hasDownloadedUpdate(appContext)) {
            broadcastUpdate();
        } else {
            checkUpdate();
        }
    }
}
