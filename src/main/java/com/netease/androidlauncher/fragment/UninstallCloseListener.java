/*
 * Dismisses the uninstall dialog when the close icon is tapped; the fragment is kept only to reach
 * dismiss.
 */
package com.netease.androidlauncher.fragment;

import android.view.View;

class UninstallCloseListener implements View.OnClickListener {
    final UninstallAppDialogFragment fragment;

    UninstallCloseListener(UninstallAppDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
