/*
 * Forwards each click on the view it is set on to InvitationActivity.submitCode and keeps no state
 * of its own.
 */
package com.netease.androidlauncher.activity;

import android.view.View;

class InvitationActivityClickListener implements View.OnClickListener {

  InvitationActivity activity;

  InvitationActivityClickListener(InvitationActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View v) {
    activity.submitCode();
  }
}
