/*
 * Binds and unbinds the grid field of EmptyActivity: bind finds the required view by id in the
 * source and casts it into the field, and unbind sets the field back to null.
 */
package com.netease.androidlauncher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.netease.androidlauncher.release.R;

public class EmptyActivity$$ViewBinder implements ButterKnife.ViewBinder<EmptyActivity> {
  @Override public void bind(final Finder finder, final EmptyActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.localGridView, "field 'mLocalGridView'");
    target.mLocalGridView = finder.castView(view, R.id.localGridView, "field 'mLocalGridView'");
  }

  @Override public void unbind(EmptyActivity target) {
    target.mLocalGridView = null;
  }
}
