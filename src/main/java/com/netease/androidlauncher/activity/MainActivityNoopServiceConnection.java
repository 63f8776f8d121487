/*
 * Gives MainActivity a ServiceConnection whose connect and disconnect callbacks do nothing, so a
 * bind made through it neither sets appService nor calls initViews.
 */
package com.netease.androidlauncher.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class MainActivityNoopServiceConnection implements ServiceConnection {

  MainActivity activity;

  MainActivityNoopServiceConnection(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onServiceConnected(ComponentName name, IBinder service) {

  }

  @Override public void onServiceDisconnected(ComponentName name) {

  }
}
