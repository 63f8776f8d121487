/*
 * Shows the uninstall dialog only for the uninstall entry's package name; any other name does
 * nothing.
 */
package com.netease.androidlauncher.apps;

import android.app.FragmentManager;

import com.netease.androidlauncher.fragment.UninstallAppDialogFragment;

public class UninstallDialogHelper {
    public static void showUninstallDialog(FragmentManager fragmentManager, String packageName) {
        if (packageName.equalsIgnoreCase("com.netease.androidlauncher.uninstall")) {
            // Shown with a null fragment tag.
            UninstallAppDialogFragment.newInstance().show(fragmentManager, null);
        }
    }
}
