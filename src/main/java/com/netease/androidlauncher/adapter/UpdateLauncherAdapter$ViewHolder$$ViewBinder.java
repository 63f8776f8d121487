/*
 * Connects UpdateLauncherAdapter.ViewHolder's single description field to the descriptionTextView
 * view, and clears it in unbind.
 */
package com.netease.androidlauncher.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.androidlauncher.release.R;

public class UpdateLauncherAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<UpdateLauncherAdapter.ViewHolder> {
  @Override public void bind(ButterKnife.Finder finder, UpdateLauncherAdapter.ViewHolder target,
      Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.descriptionTextView, "field 'description'");
    target.description = finder.castView(view, R.id.descriptionTextView, "field 'description'");
  }

  @Override public void unbind(UpdateLauncherAdapter.ViewHolder target) {
    target.description = null;
  }
}
