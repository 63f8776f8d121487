/*
 * Shows the locally installed apps in a grid backed by AppService. onCreate inflates the layout
 * and binds the views. It registers a local broadcast receiver for install, uninstall, locale and
 * launcher-update actions, then starts and binds both AppService and ApiService. onDestroy undoes
 * the binds and the registration. The grid can only be built by initGridView once appService is
 * set, and refreshApps reloads its items after that.
 */
package com.netease.androidlauncher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.androidlauncher.adapter.LocalAppAdapter;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.service.ApiService;
import com.netease.androidlauncher.service.AppService;

public class EmptyActivity extends Activity {

    LocalAppAdapter adapter;
    AppService appService;
    @Bind(R.id.localGridView) GridView mLocalGridView;

    private final ServiceConnection appConnection = new EmptyActivityServiceConnection(this);

    private final ServiceConnection apiConnection = new EmptyActivityNoopServiceConnection(this);

    private final BroadcastReceiver installReceiver = new EmptyActivityUpdateReceiver(this);

    /**
     * Does nothing until appService is set and the adapter built by initGridView, which then shows
     * the current list.
     */
    final void refreshApps() {
        if (appService != null && adapter != null) {
            adapter.setItems(appService.getLocalApps());
        }
    }

    /**
     * Needs appService to be set and the views bound by onCreate, otherwise getLocalApps or
     * setAdapter dereferences null. Each call makes a fresh adapter, which replaces the one
     * refreshApps updates.
     */
    final void initGridView() {
        adapter = new LocalAppAdapter(this, appService.getLocalApps());
        mLocalGridView.setAdapter(adapter);
        mLocalGridView.setOnItemClickListener(new EmptyActivityItemClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty);
        ButterKnife.bind(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.netease.androidlauncher.action.APP_INSTALLED");
        filter.addAction("com.netease.androidlauncher.action.APP_UNINSTALLED");
        filter.addAction(Intent.ACTION_LOCALE_CHANGED);
        filter.addAction("com.netease.androidlauncher.action.LAUNCHER_TO_UPDATE");
        LocalBroadcastManager.getInstance(this).registerReceiver(installReceiver, filter);

        // The service is started before it is bound so it keeps running after unbindService in
        // onDestroy, since a started service outlives its bindings.
        Intent intent4App = new Intent(this, AppService.class);
        startService(intent4App);
        bindService(intent4App, appConnection, Context.BIND_AUTO_CREATE);

        Intent intent4Api = new Intent(this, ApiService.class);
        startService(intent4Api);
        bindService(intent4Api, apiConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (appConnection != null) {
            unbindService(appConnection);
        }
        if (apiConnection != null) {
            unbindService(apiConnection);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(installReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and never reaches super, so back does not close this screen; other keys
        // go to super.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // appService stays null until it is assigned, so a resume before that reports no
        // foreground package.
        if (appService != null) {
            appService.setForegroundPackage(getPackageName());
        }
    }
}
