/*
 * Treats any failed request it is attached to the same way: it calls MainActivity.openInvitation
 * and ignores the error details.
 */
package com.netease.androidlauncher.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MainActivityErrorListener implements Response.ErrorListener {

  MainActivity activity;

  MainActivityErrorListener(MainActivity activity) {
    this.activity = activity;
  }

  @Override public void onErrorResponse(VolleyError error) {
    activity.openInvitation();
  }
}
