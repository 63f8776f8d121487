/*
 * Links MainActivity to the bound service: on connect it takes the service from the
 * AppServiceBinder, stores it in appService and then calls initViews, and on disconnect it clears
 * appService.
 */
package com.netease.androidlauncher.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.netease.androidlauncher.service.AppServiceBinder;

class MainActivityServiceConnection implements ServiceConnection {

  MainActivity activity;

  MainActivityServiceConnection(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onServiceConnected(ComponentName name, IBinder service) {
    activity.appService = ((AppServiceBinder) service).getService();
    // Runs after the assignment so initViews can reach the service.
    activity.initViews();
  }

  @Override public void onServiceDisconnected(ComponentName name) {
    activity.appService = null;
  }
}
