/*
 * Handles a failed invitation request by showing the network error hint on InvitationActivity and
 * hiding its progress indicator, while the entered code stays in the field.
 */
package com.netease.androidlauncher.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.androidlauncher.release.R;

class InvitationErrorListener implements Response.ErrorListener {

  InvitationActivity activity;

  InvitationErrorListener(InvitationActivity activity) {
    this.activity = activity;
  }

  @Override public void onErrorResponse(VolleyError error) {
    activity.mHintTextView.setText(R.string.invitation_status_network_error);
    activity.hideProgress();
  }
}
