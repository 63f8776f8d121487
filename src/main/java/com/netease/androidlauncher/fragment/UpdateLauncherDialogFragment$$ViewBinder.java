/*
 * Binds the update dialog's list, close icon, ignore text and now text to the inflated layout by
 * id, and clears all four fields on unbind.
 */
package com.netease.androidlauncher.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.androidlauncher.release.R;

/**
 * View binder for [com.netease.androidlauncher.fragment.UpdateLauncherDialogFragment] class
 */
public class UpdateLauncherDialogFragment$$ViewBinder implements ButterKnife.ViewBinder<UpdateLauncherDialogFragment> {
  @Override public void bind(final ButterKnife.Finder finder, final UpdateLauncherDialogFragment target, Object source) {
    View view;
    // Each required lookup fails with an error naming the field if the layout lacks the id;
    // castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.contentListView, "field 'mContentListView'");
    target.mContentListView = finder.castView(view, R.id.contentListView, "field 'mContentListView'");
    view = finder.findRequiredView(source, R.id.closeImageView, "field 'mCloseImageView'");
    target.mCloseImageView = finder.castView(view, R.id.closeImageView, "field 'mCloseImageView'");
    view = finder.findRequiredView(source, R.id.ignoreTextView, "field 'mIgnoreTextView'");
    target.mIgnoreTextView = finder.castView(view, R.id.ignoreTextView, "field 'mIgnoreTextView'");
    view = finder.findRequiredView(source, R.id.nowTextView, "field 'mNowTextView'");
    target.mNowTextView = finder.castView(view, R.id.nowTextView, "field 'mNowTextView'");
  }

  @Override public void unbind(UpdateLauncherDialogFragment target) {
    // Clearing every field after the view is destroyed stops the fragment holding on to the old
    // view tree.
    target.mContentListView = null;
    target.mCloseImageView = null;
    target.mIgnoreTextView = null;
    target.mNowTextView = null;
  }
}
