/*
 * Turns the invitation server's JSON reply into the next step: an OK status saves the account id
 * and replaces InvitationActivity with MainActivity, and any other status clears the code field,
 * shows a hint chosen by the status and hides the progress indicator.
 */
package com.netease.androidlauncher.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.netease.androidlauncher.release.R;
import com.netease.androidlauncher.update.InvitationHelper;

import org.json.JSONException;
import org.json.JSONObject;

class InvitationResponseListener implements Response.Listener {

  InvitationActivity activity;

  InvitationResponseListener(InvitationActivity activity) {
    this.activity = activity;
  }

  @Override public void onResponse(Object response) {
    // The cast requires the request to deliver a JSONObject.
    handleStatus((JSONObject) response);
  }

  public void handleStatus(JSONObject response) {
    // Stays empty when the status can't be read, and an empty status falls through to the generic
    // error hint.
    String status = "";
    try {
      status = response.getString("status");
    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
      // The status is handled even when reading it failed.
      if ("OK".equalsIgnoreCase(status)) {
        InvitationHelper.saveAccountId(activity);
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        // Closes the invitation screen once MainActivity has been started.
        activity.finish();
      } else {
        activity.mCodeEditText.setText("");
        if ("CodeError".equalsIgnoreCase(status)) {
          activity.mHintTextView.setText(R.string.invitation_status_code_error);
        } else if ("CodeUsed".equalsIgnoreCase(status)) {
          activity.mHintTextView.setText(R.string.invitation_status_code_used);
        } else if ("Expired".equalsIgnoreCase(status)) {
          activity.mHintTextView.setText(R.string.invitation_status_expired);
        } else {
          // Any status not matched above, such as "Unknown" or an empty one, gets this hint.
          activity.mHintTextView.setText(R.string.invitation_status_error);
        }
        activity.hideProgress();
      }
    }
  }
}
