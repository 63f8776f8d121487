/*
 * On each click, creates a new LocalAppDialogFragment and shows it through MainActivity's fragment
 * manager without a tag.
 */
package com.netease.androidlauncher.activity;

import android.view.View;

import com.netease.androidlauncher.fragment.LocalAppDialogFragment;

class MainActivityLocalAppClickListener implements View.OnClickListener {

  MainActivity activity;

  MainActivityLocalAppClickListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    LocalAppDialogFragment.newInstance().show(activity.getFragmentManager(), null);
  }
}
