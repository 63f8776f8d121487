/*
 * Dismisses the update dialog when its close icon is tapped, without starting any installation.
 */
package com.netease.androidlauncher.fragment;

import android.view.View;

class UpdateCloseListener implements View.OnClickListener {
    final UpdateLauncherDialogFragment fragment;

    UpdateCloseListener(UpdateLauncherDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
