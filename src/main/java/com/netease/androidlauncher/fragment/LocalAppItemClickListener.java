/*
 * Opens the tapped app: the grid position picks the AppInfo from the fragment's adapter, and the
 * activity's AppRepository launches it.
 */
package com.netease.androidlauncher.fragment;

import android.app.Activity;
import android.view.View;

import com.netease.androidlauncher.apps.AppRepository;
import com.netease.androidlauncher.model.AppInfo;

class LocalAppItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final LocalAppDialogFragment fragment;
    final Activity activity;

    LocalAppItemClickListener(LocalAppDialogFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The later cast to AppRepository holds because the fragment only attaches this listener
        // when its activity implements that interface.
        AppInfo appInfo = (AppInfo) fragment.adapter.getItem(position);
        ((AppRepository)activity).openApp(appInfo);
    }
}
