/*
 * Enables the activity's submit view whenever the watched text is non-empty and disables it once
 * emptied, so typing "a" enables it and deleting that "a" disables it again.
 */
package com.netease.androidlauncher.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the submit view enabled only while the code field holds text.
 */
class InvitationTextWatcher implements TextWatcher {

  /**
   * Read on every edit, so mSubmitTextView must already be set before the field can change.
   */
  InvitationActivity activity;

  InvitationTextWatcher(InvitationActivity activity) {
    this.activity = activity;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override public void afterTextChanged(Editable s) {
    activity.mSubmitTextView.setEnabled(s.length() > 0);
  }
}
