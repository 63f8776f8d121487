/*
 * Hands the bound service to EmptyActivity: on connect it takes the service from the
 * AppServiceBinder, stores it in appService and then builds the grid, and on disconnect it clears
 * appService.
 */
package com.netease.androidlauncher.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.netease.androidlauncher.service.AppServiceBinder;

class EmptyActivityServiceConnection implements ServiceConnection {

  EmptyActivity activity;

  EmptyActivityServiceConnection(EmptyActivity activity) {
    this.activity = activity;
  }

  @Override public void onServiceConnected(ComponentName name, IBinder service) {
    activity.appService = ((AppServiceBinder) service).getService();
    // Runs after the assignment so the grid and its click handling can reach the service.
    activity.initGridView();
  }

  @Override public void onServiceDisconnected(ComponentName name) {
    activity.appService = null;
  }
}
