package com.netease.androidlauncher.activity;

import android.view.View;
import android.widget.AdapterView;

import com.netease.androidlauncher.model.AppInfo;

class MainActivityItemClickListener implements AdapterView.OnItemClickListener {

  MainActivity activity;

  MainActivityItemClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The resumed flag allows one open per resume, and later taps are ignored until the flag is set
    // again.
    if (activity.resumed) {
      AppInfo appInfo = (AppInfo) activity.recentAdapter.getItem(position);
      activity.openApp(appInfo);
      activity.resumed = false;
    }
  }
}
