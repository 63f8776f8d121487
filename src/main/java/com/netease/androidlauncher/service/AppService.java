/*
 * Keeps the three app lists built at creation and moves each recommended game through its states,
 * from download to install, redrawing its cell at each step. Public task methods called off the
 * worker thread repost themselves there through deferred, so downloads, channel requests and
 * package deletes start from one thread in call order. refresh posts every redraw to the main
 * thread. The package-private task methods update the notification and the cell as a download
 * moves on, while the package broadcasts handled by BroadcastHolder finish installs and removals.
 */
package com.netease.androidlauncher.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.IPackageDeleteObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lidroid.xutils.HttpUtils;
import com.netease.androidlauncher.apps.AppListLoader;
import com.netease.androidlauncher.apps.RecentAppsSelector;
import com.netease.androidlauncher.apps.RecommendDao;
import com.netease.androidlauncher.keymap.KeymapEditor;
import com.netease.androidlauncher.keymap.KeymapOverlay;
import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.model.RecommendApp;
import com.netease.androidlauncher.network.RequestManager;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.storage.OrderPreferences;
import com.netease.androidlauncher.update.UpdateHelper;
import com.netease.androidlauncher.util.IconPathResolver;
import com.netease.androidlauncher.util.LaunchReporter;

import java.util.List;

/**
 * Holds the local, recent and recommended app lists behind the home screen, runs the game
 * downloads and hands installs and uninstalls to the system. Slow work runs on one worker thread;
 * list changes and callbacks stay on the main thread.
 */
public class AppService extends Service {
    /**
     * Package name of the extra grid entry added in onCreate; it is also the key under which that
     * entry's order index is saved.
     */
    static final String UNINSTALL_ENTRY = "com.netease.androidlauncher.uninstall";

    /**
     * Filled in onCreate and returned as is by getLocalApps, so callers share this list rather
     * than a copy.
     */
    List appList;
    /**
     * Chosen from appList in onCreate, after the uninstall entry was added.
     */
    List recentApps;
    List recommendList;
    /**
     * Null until setForegroundPackage first runs; BroadcastHolder passes it to the keymap overlay
     * and editor.
     */
    String foregroundPackage;

    /**
     * Runs on the AppService HandlerThread; deferred compares the current looper with this one's
     * to tell whether a call is already there.
     */
    private Handler worker;
    /**
     * Redraws and callbacks are posted here, so they run on the main thread whatever thread the
     * task method ran on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;
    /**
     * Registered for both filters in onCreate; the single unregisterReceiver in onDestroy removes
     * both registrations.
     */
    private BroadcastHolder broadcastHolder;

    @Override
    public void onCreate() {
        super.onCreate();
        // LaunchReporter needs its context before any install is reported, so it is set before the
        // package receiver is registered below.
        LaunchReporter.init(this);
        HandlerThread thread = new HandlerThread("AppService");
        thread.start();
        worker = new Handler(thread.getLooper());
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Recommendations load first because the local app list is built with them.
        recommendList = RecommendDao.loadRecommendations(this);
        appList = AppListLoader.loadAppList(this, recommendList);
        // The entry that opens the uninstall dialog from the local apps grid.
        appList.add(new AppInfo(UNINSTALL_ENTRY, getString(R.string.uninstall_hint), ContextCompat.getDrawable(this, R.mipmap.guanbi),
                0, 3, OrderPreferences.getInstance(this).getOrderIndex(UNINSTALL_ENTRY)));
        // Selected after the add, so it is taken from the complete list.
        recentApps = RecentAppsSelector.getRecentApps(appList, 6);

        broadcastHolder = new BroadcastHolder(this);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(BroadcastHolder.PACKAGE_ACTIVATED);
        // With a data scheme set, only intents carrying a package: URI match, and BroadcastHolder
        // reads the package name from that URI.
        packageFilter.addDataScheme("package");
        registerReceiver(broadcastHolder, packageFilter);
        // The keymap actions get their own filter with no data scheme, because a filter with a
        // scheme rejects intents that carry no data.
        IntentFilter keymapFilter = new IntentFilter(BroadcastHolder.KEYMAP_REFRESH);
        keymapFilter.addAction(BroadcastHolder.KEYMAP_SET);
        registerReceiver(broadcastHolder, keymapFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastHolder);
        // Quitting the looper drops work still queued on it, so deferred tasks posted before
        // destruction may never run.
        worker.getLooper().quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new AppServiceBinder over this service.
        return new AppServiceBinder(this);
    }

    public List getLocalApps() {
        return appList;
    }

    public List getRecentApps() {
        return recentApps;
    }

    public List getRecommendApps() {
        return recommendList;
    }

    /**
     * True when the call was posted to the worker thread, so the caller returns and runs again
     * there.
     */
    private boolean deferred(Runnable runnable) {
        // Already on the worker: the caller goes on and does the work itself, which keeps the
        // reposted runnable from posting again.
        if (Looper.myLooper() == worker.getLooper()) {
            return false;
        }
        worker.post(runnable);
        return true;
    }

    /**
     * Redraws the task's grid cell on the main thread.
     */
    private void refresh(final RecommendApp task) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A cell with no callback attached is skipped, but the task's state has still
                // changed.
                if (task.getCallback() != null) {
                    task.getCallback().onFinished();
                }
            }
        });
    }

    /**
     * Download button: the app waits (state 4) until the worker starts it.
     */
    public void downloadApp(RecommendApp app) {
        // State and redraw are set on the caller's thread before processTask defers, so the
        // waiting redraw is posted ahead of any later redraw of this task.
        app.setState(4);
        refresh(app);
        processTask(app);
    }

    /**
     * An infoUrl that names an apk is downloaded as it is; any other is a channel info URL whose
     * reply names the apk.
     */
    public void processTask(RecommendApp task) {
        if (deferred(new ProcessTaskRunnable(this, task))) {
            return;
        }
        String infoUrl = task.getInfoUrl();
        // For example "game/demo2.apk" is downloaded directly, while "channel/info" is requested
        // as JSON and ChannelResponseListener gets the reply.
        if (infoUrl.endsWith(".apk")) {
            requestDownload(infoUrl, task);
        } else {
            RequestManager.getInstance(this).add(new JsonObjectRequest(Request.Method.GET, toUrl(infoUrl),
                    new ChannelResponseListener(this, task), new ChannelErrorListener(this, task)));
        }
    }

    private String toUrl(String path) {
        return path.startsWith("http") ? path : UpdateHelper.getServerUrl(this) + path;
    }

    /**
     * Downloads filename, relative to the server URL unless it is a whole URL, into the task's
     * install path, resuming a partial file.
     */
    void requestDownload(String filename, RecommendApp task) {
        String url = toUrl(filename);
        // The full URL is stored before the download starts so resumeTask can restart from it;
        // toUrl leaves that full URL unchanged.
        task.setDownloadUrl(url);
        // In HttpUtils.download, true resumes onto an existing partial file and false keeps the
        // target file name rather than renaming it from the reply.
        new HttpUtils().download(url, task.getInstallPath(), true, false, new DownloadCallback(this, task));
    }

    public void resumeTask(RecommendApp task) {
        if (!deferred(new ResumeTaskRunnable(this, task))) {
            // Needs a task whose download URL was already set by requestDownload.
            requestDownload(task.getDownloadUrl(), task);
        }
    }

    /**
     * Back to the download button, without the notification.
     */
    public void stopTask(RecommendApp task) {
        if (!deferred(new StopTaskRunnable(this, task))) {
            task.setState(1);
            // The id was set in taskStarted; cancelling an id with no notification showing has no
            // effect.
            notificationManager.cancel(task.getNotificationId());
            refresh(task);
        }
    }

    /**
     * Stops the task and removes what it downloaded.
     */
    public void cancelTask(RecommendApp task) {
        if (!deferred(new CancelTaskRunnable(this, task))) {
            // Already on the worker here, so stopTask runs at once rather than reposting, and the
            // file is removed after the notification is gone.
            stopTask(task);
            IconPathResolver.getInstance(this).removePath(task.getInstallPath());
        }
    }

    void taskStarted(RecommendApp task) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.btn_xiazai)
                .setContentTitle(task.getName())
                .setOngoing(true);
        // The id is the package name's hash, so each package keeps one notification and a later
        // download of it replaces the earlier one.
        task.setNotificationInfo(task.getPackageName().hashCode(), builder);
        // Shows the first progress value straight away instead of waiting for the next progress
        // report.
        taskProgress(task);
    }

    void taskProgress(RecommendApp task) {
        // Needs taskStarted first, since it reads the builder set there; progress 42 gives a bar
        // at 42 of 100 and the text "42%".
        task.getNotificationBuilder().setProgress(100, task.getProgress(), false).setContentText(task.getProgress() + "%");
        notificationManager.notify(task.getNotificationId(), task.getNotificationBuilder().build());
        refresh(task);
    }

    void taskCompleted(RecommendApp task) {
        taskEnded(task, R.string.app_install);
    }

    void taskFailed(RecommendApp task) {
        taskEnded(task, R.string.app_hint_download_failure);
    }

    private void taskEnded(RecommendApp task, int textId) {
        NotificationCompat.Builder builder = task.getNotificationBuilder();
        // A channel info failure ends the task before any notification was made.
        if (builder != null) {
            // A maximum of zero removes the bar, and turning off ongoing lets the user dismiss the
            // finished notification.
            builder.setProgress(0, 0, false).setOngoing(false).setContentText(getString(textId));
            notificationManager.notify(task.getNotificationId(), builder.build());
        }
        refresh(task);
    }

    /**
     * Install button: the downloaded apk goes to the system installer, and PACKAGE_ADDED ends the
     * install (state 256). With no installer the install fails (state 64).
     */
    public void installApp(RecommendApp app) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The apk is handed over as a file URI to the path the download wrote.
        intent.setDataAndType(Uri.parse("file://" + app.getInstallPath()), "application/vnd.android.package-archive");
        // Starting an activity from a service context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
            // State 32 is set only after startActivity returned without throwing.
            app.setState(32);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            app.setState(64);
        }
        refresh(app);
    }

    /**
     * Opens the app and marks it launched. A package with no launch intent does nothing.
     */
    public void launchApp(String packageName) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            // The app is launched first, then AppLaunchedRunnable is posted, so its work runs
            // later on the main thread even when this call came from another thread.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            mainHandler.post(new AppLaunchedRunnable(this, packageName));
        }
    }

    /**
     * Uninstall button: the system removes the package and the callback hears the outcome on the
     * main thread; PACKAGE_REMOVED then updates the lists.
     */
    public void uninstallApp(String packageName, final com.netease.androidlauncher.apps.DownloadCallback callback) {
        // Package deletion starts from the worker, like downloads, so a call from the main thread
        // returns at once.
        if (deferred(new StartDownloadRunnable(this, packageName, callback))) {
            return;
        }
        getPackageManager().deletePackage(packageName, new IPackageDeleteObserver.Stub() {
            @Override
            public void packageDeleted(String name, int returnCode) {
                // The observer is called off the main thread, so the outcome is posted to
                // mainHandler; DELETE_SUCCEEDED picks UninstallRunnable and any other code picks
                // InstallRunnable.
                mainHandler.post(returnCode == PackageManager.DELETE_SUCCEEDED
                        ? new UninstallRunnable(AppService.this, callback) : new InstallRunnable(AppService.this, callback));
            }
        }, 0);
    }

    /**
     * The package is gone: the callback hears success.
     */
    void uninstallSucceeded(com.netease.androidlauncher.apps.DownloadCallback callback) {
        callback.onSuccess();
    }

    /**
     * The package stays installed: the callback hears failure.
     */
    void uninstallFailed(com.netease.androidlauncher.apps.DownloadCallback callback) {
        callback.onFailure();
    }

    /**
     * The keymaps act on this package. The overlay and editor of the app left behind are closed.
     */
    public void setForegroundPackage(String packageName) {
        // A first report, while foregroundPackage is still null, also dismisses both; packageName
        // itself must not be null.
        if (!packageName.equals(foregroundPackage)) {
            KeymapOverlay.getInstance(this).dismiss();
            KeymapEditor.getInstance(this).dismiss();
        }
        foregroundPackage = packageName;
    }
}
