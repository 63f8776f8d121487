/*
 * Binds the grid and close-button fields of UninstallAppDialogFragment to its inflated layout and
 * clears both on unbind.
 */
package com.netease.androidlauncher.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.androidlauncher.release.R;

/**
 * View binder for [com.netease.androidlauncher.fragment.UninstallAppDialogFragment] class
 */
public class UninstallAppDialogFragment$$ViewBinder implements ButterKnife.ViewBinder<UninstallAppDialogFragment> {
  @Override public void bind(final ButterKnife.Finder finder, final UninstallAppDialogFragment target, Object source) {
    View view;
    // Each lookup is required: a missing id stops binding with an error naming the field, before
    // later fields are set.
    view = finder.findRequiredView(source, R.id.uninstallGridView, "field 'mUninstallGridView'");
    target.mUninstallGridView = finder.castView(view, R.id.uninstallGridView, "field 'mUninstallGridView'");
    view = finder.findRequiredView(source, R.id.closeImageView, "field 'mCloseImageView'");
    target.mCloseImageView = finder.castView(view, R.id.closeImageView, "field 'mCloseImageView'");
  }

  @Override public void unbind(UninstallAppDialogFragment target) {
    // Nulling both fields lets the fragment drop its view references after the view is gone.
    target.mUninstallGridView = null;
    target.mCloseImageView = null;
  }
}
