/*
 * Home screen that shows recommended apps, recent apps and an entry to the local apps list. It
 * implements AppRepository by forwarding to AppService; while appService is null each forward does
 * nothing or yields an empty list. onCreate first checks activation and opens the invitation
 * screen when no account id is stored. It then sets up statistics, seeds recommendations, inflates
 * and binds views, starts and binds both services and registers a local broadcast receiver.
 * initViews builds the grids from the service's lists, so it gives empty grids if called before
 * appService is set.
 */
package com.netease.androidlauncher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Request.Method;
import com.android.volley.toolbox.JsonObjectRequest;
import com.netease.analytics.StatAgent;
import com.netease.androidlauncher.adapter.RecentAppAdapter;
import com.netease.androidlauncher.adapter.RecommendAppAdapter;
import com.netease.androidlauncher.apps.AppRepository;
import com.netease.androidlauncher.apps.DownloadCallback;
import com.netease.androidlauncher.apps.UninstallDialogHelper;
import com.netease.androidlauncher.model.AppInfo;
import com.netease.androidlauncher.model.RecommendApp;
import com.netease.androidlauncher.network.RequestManager;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.service.ApiService;
import com.netease.androidlauncher.service.AppService;
import com.netease.androidlauncher.storage.RecommendSeeder;
import com.netease.androidlauncher.update.InvitationHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements AppRepository {

    RecommendAppAdapter recommendAdapter;
    RecentAppAdapter recentAdapter;
    AppService appService;

    @Bind(R.id.localLinearLayout) LinearLayout mLocalLayout;
    @Bind(R.id.recommendGridView) GridView mRecommendGridView;
    @Bind(R.id.recentGridView) GridView mRecentGridView;

    Boolean resumed;

    private final ServiceConnection appConnection = new MainActivityServiceConnection(this);

    private final ServiceConnection apiConnection = new MainActivityNoopServiceConnection(this);

    private final BroadcastReceiver installReceiver = new MainActivityUpdateReceiver(this);

    /**
     * With no stored account id the query URL is null and the invitation screen opens at once.
     * Otherwise a GET queries the activation state, and MainActivityResponseListener or
     * MainActivityErrorListener handles the reply.
     */
    private void checkActivation() {
        String queryUrl = InvitationHelper.buildQueryUrl(this);
        if (TextUtils.isEmpty(queryUrl)) {
            openInvitation();
        } else {
            JsonObjectRequest jsr = new JsonObjectRequest(Method.GET, queryUrl, new MainActivityResponseListener(this), new MainActivityErrorListener(this));
            RequestManager.getInstance(this).add(jsr);
        }
    }

    /**
     * finish removes this activity, so the invitation screen replaces the home screen.
     */
    final void openInvitation() {
        Intent intent = new Intent(this, InvitationActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reads the recommend and recent lists from appService at call time. The views must be bound
     * first, and appService must be set for the grids to be filled.
     */
    final void initViews() {
        initRecommendGrid();
        initRecentGrid();
        mLocalLayout.setOnClickListener(new MainActivityLocalAppClickListener(this));
    }

    /**
     * Detaches each recommended app's callback so the apps hold none once this activity is
     * destroyed. When appService is null the list is empty and nothing is cleared.
     */
    private void clearAppListeners() {
        List<RecommendApp> recommendApps = getRecommendApps();
        int size = recommendApps.size();
        for (int i = 0; i < size; i++) {
            RecommendApp recommendApp = recommendApps.get(i);
            recommendApp.setCallback(null);
        }
    }

    private void initRecommendGrid() {
        recommendAdapter = new RecommendAppAdapter(this, getRecommendApps(), this);
        mRecommendGridView.setAdapter(recommendAdapter);
    }

    private void initRecentGrid() {
        recentAdapter = new RecentAppAdapter(this, getRecentApps());
        mRecentGridView.setAdapter(recentAdapter);
        mRecentGridView.setOnItemClickListener(new MainActivityItemClickListener(this));
    }

    @Override
    public List<AppInfo> getAppInfos() {
        // Returns a new empty list, never null, while the service is not set, so callers can
        // iterate without a check.
        return appService != null ? appService.getLocalApps() : new ArrayList<AppInfo>(1);
    }

    @Override
    public void openApp(AppInfo appInfo) {
        // Type 3, the uninstall entry, opens the uninstall dialog. Any other type is launched.
        if (appInfo.getType() != 3) {
            launchApp(appInfo.getPackageName());
        } else {
            UninstallDialogHelper.showUninstallDialog(getFragmentManager(), appInfo.getPackageName());
        }
    }

    @Override
    public void downloadApp(RecommendApp app) {
        // Download, launch, uninstall and install requests are dropped silently while appService
        // is null.
        if (appService != null) {
            appService.downloadApp(app);
        }
    }

    @Override
    public void launchApp(String packageName) {
        if (appService != null) {
            appService.launchApp(packageName);
        }
    }

    @Override
    public void uninstallApp(String packageName, DownloadCallback downloadCallback) {
        if (appService != null) {
            appService.uninstallApp(packageName, downloadCallback);
        }
    }

    public List<AppInfo> getRecentApps() {
        return appService != null ? appService.getRecentApps() : new ArrayList<AppInfo>(1);
    }

    @Override
    public void installApp(RecommendApp recommendApp) {
        if (appService != null) {
            appService.installApp(recommendApp);
        }
    }

    @Override
    public List<RecommendApp> getRecommendApps() {
        return appService != null ? appService.getRecommendApps() : new ArrayList<RecommendApp>(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkActivation();

        // Setup continues even if checkActivation has called finish, because finish does not end
        // onCreate. The launcher's own version name and the last segment of its package name feed
        // statistics. For a package x.y.z the app id is z; a name without a dot is used whole,
        // since lastIndexOf returns -1.
        try {
            String pkgLauncher = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(pkgLauncher, PackageManager.GET_ACTIVITIES);
            String version = packageInfo.versionName;
            int index = pkgLauncher.lastIndexOf(".");
            String appId = pkgLauncher.substring(index + 1);

            StatAgent.init(this, "YOUR_APP_KEY", version, appId);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        RecommendSeeder.seedRecommendations(this);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.androidlauncher.action.APP_INSTALLED");
        filter.addAction("com.netease.androidlauncher.action.APP_UNINSTALLED");
        filter.addAction("com.netease.androidlauncher.action.APP_LAUNCHED");
        filter.addAction("com.netease.androidlauncher.action.LAUNCHER_TO_UPDATE");
        // Each service is started as well as bound, so it keeps running after onDestroy unbinds
        // it. BIND_AUTO_CREATE creates the service on bind either way, so ApiService's
        // bind-then-start order has the same effect.
        Intent intent4app = new Intent(this, AppService.class);
        startService(intent4app);
        bindService(intent4app, appConnection, Context.BIND_AUTO_CREATE);
        Intent intent4Api = new Intent(this, ApiService.class);
        bindService(intent4Api, apiConnection, Context.BIND_AUTO_CREATE);
        startService(intent4Api);
        LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Callbacks are cleared first, through appService's recommend list.
        clearAppListeners();
        unbindService(appConnection);
        unbindService(apiConnection);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(installReceiver);
    }

    // disable back key
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed without reaching super, so it never closes the home screen.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the StatAgent onResume call in onResume.
        StatAgent.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        StatAgent.getInstance().onResume();
        // Reports the launcher as the foreground package each time it resumes, once appService has
        // been set.
        if (appService != null) {
            appService.setForegroundPackage(this.getPackageName());
        }
    }
}
