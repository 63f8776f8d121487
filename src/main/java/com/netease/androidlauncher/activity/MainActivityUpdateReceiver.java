/*
 * Keeps MainActivity's app grids in step with broadcasts: an install or uninstall reloads both the
 * recommended and recent lists from the service, a launch reloads only the recent list, and the
 * update action shows a dialog built from the apk and tip extras. Other actions change nothing.
 */
package com.netease.androidlauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.androidlauncher.fragment.UpdateLauncherDialogFragment;

class MainActivityUpdateReceiver extends BroadcastReceiver {

  MainActivity activity;

  MainActivityUpdateReceiver(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equalsIgnoreCase("com.netease.androidlauncher.action.APP_INSTALLED") || action.equalsIgnoreCase(
        "com.netease.androidlauncher.action.APP_UNINSTALLED")) {
      // Both reloads read appService, so the service connection must have set it before these
      // broadcasts arrive.
      activity.recommendAdapter.setItems(activity.appService.getRecommendApps());
      activity.recentAdapter.setItems(activity.appService.getRecentApps());
    } else if (action.equalsIgnoreCase("com.netease.androidlauncher.action.APP_LAUNCHED")) {
      activity.recentAdapter.setItems(activity.appService.getRecentApps());
    } else if (action.equalsIgnoreCase("com.netease.androidlauncher.action.LAUNCHER_TO_UPDATE")) {
      Bundle extras = intent.getExtras();
      // With no extras no dialog is shown, and missing apk or tip values become empty strings.
      if (extras != null) {
        UpdateLauncherDialogFragment.newInstance(extras.getString("apk", ""),
            extras.getString("tip", ""))
            .show(activity.getFragmentManager(), null);
      }
    }
  }
}
