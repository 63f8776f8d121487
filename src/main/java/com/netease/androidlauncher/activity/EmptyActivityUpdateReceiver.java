/*
 * Reacts to broadcasts for EmptyActivity: the launcher update action opens an update dialog built
 * from the broadcast's extras, and any other action makes the activity reload its apps.
 */
package com.netease.androidlauncher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.androidlauncher.fragment.UpdateLauncherDialogFragment;

class EmptyActivityUpdateReceiver extends BroadcastReceiver {

  EmptyActivity activity;

  EmptyActivityUpdateReceiver(EmptyActivity activity) {
    this.activity = activity;
  }

  @Override public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    // The action is compared ignoring letter case.
    if (action.equalsIgnoreCase("com.netease.androidlauncher.action.LAUNCHER_TO_UPDATE")) {
      Bundle extras = intent.getExtras();
      // An update broadcast with no extras shows no dialog.
      if (extras != null) {
        // Missing apk or tip values fall back to empty strings.
        UpdateLauncherDialogFragment.newInstance(extras.getString("apk", ""),
            extras.getString("tip", ""))
            .show(activity.getFragmentManager(), null);
      }
    } else {
      activity.refreshApps();
    }
  }
}
