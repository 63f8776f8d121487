package com.netease.androidlauncher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.netease.androidlauncher.model.AppInfo;

class EmptyActivityItemClickListener implements AdapterView.OnItemClickListener {

  EmptyActivity activity;

  EmptyActivityItemClickListener(EmptyActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    AppInfo appInfo = (AppInfo) activity.adapter.getItem(position);
    // Opens the tapped app through the service. This relies on appService having been set by the
    // service connection.
    activity.appService.launchApp(appInfo.getPackageName());
  }
}
