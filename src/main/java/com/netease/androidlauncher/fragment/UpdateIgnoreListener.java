/*
 * Dismisses the update dialog when the ignore text is tapped, acting exactly like the close icon.
 */
package com.netease.androidlauncher.fragment;

import android.view.View;

class UpdateIgnoreListener implements View.OnClickListener {
    final UpdateLauncherDialogFragment fragment;

    UpdateIgnoreListener(UpdateLauncherDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
