/*
 * Checks MainActivity's activation reply: unless the status reads Activated in any letter case, it
 * calls openInvitation, and an activated reply changes nothing.
 */
package com.netease.androidlauncher.activity;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class MainActivityResponseListener implements Response.Listener {

  MainActivity activity;

  MainActivityResponseListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onResponse(Object response) {
    handleActivation((JSONObject) response);
  }

  public void handleActivation(JSONObject response) {
    // Stays empty when the status can't be read, which counts as not activated and calls
    // openInvitation.
    String status = "";
    try {
      status = response.getString("status");
    } catch (JSONException e) {
      e.printStackTrace();
    } finally {
      // The status is handled even when reading it failed.
      if (!"Activated".equalsIgnoreCase(status)) {
        activity.openInvitation();
      }
    }
  }
}
