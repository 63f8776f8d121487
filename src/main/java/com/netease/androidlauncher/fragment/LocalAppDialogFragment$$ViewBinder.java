/*
 * Connects LocalAppDialogFragment's grid field to the inflated layout: bind finds the required
 * view by id and casts it into the field, and unbind clears the field again.
 */
package com.netease.androidlauncher.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.androidlauncher.release.R;

/**
 * View binder for [com.netease.androidlauncher.fragment.LocalAppDialogFragment] class
 */
public class LocalAppDialogFragment$$ViewBinder implements ButterKnife.ViewBinder<LocalAppDialogFragment> {
  @Override public void bind(final ButterKnife.Finder finder, final LocalAppDialogFragment target, Object source) {
    View view;
    // A layout lacking this id fails here, and the quoted text names the field in the error.
    view = finder.findRequiredView(source, R.id.localGridView, "field 'mLocalGridView'");
    target.mLocalGridView = finder.castView(view, R.id.localGridView, "field 'mLocalGridView'");
  }

  @Override public void unbind(LocalAppDialogFragment target) {
    target.mLocalGridView = null;
  }
}
