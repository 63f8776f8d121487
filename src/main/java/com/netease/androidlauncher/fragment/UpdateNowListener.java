/*
 * Starts installation of the downloaded launcher APK, or just closes the dialog when there is
 * nothing to install.
 */
package com.netease.androidlauncher.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import java.io.File;

class UpdateNowListener implements View.OnClickListener {
    final UpdateLauncherDialogFragment fragment;

    UpdateNowListener(UpdateLauncherDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty path or a file that no longer exists ends here without touching the activity.
        if (TextUtils.isEmpty(fragment.apkPath) || !new File(fragment.apkPath).exists()) {
            fragment.dismiss();
            return;
        }

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);

        // A file URI with the package-archive MIME type lets the system pick its package
        // installer.
        intent.setDataAndType(Uri.parse("file://" + fragment.apkPath),
                "application/vnd.android.package-archive");

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        fragment.dismiss();
        fragment.getActivity().finish();

        fragment.startActivity(intent);
    }
}
