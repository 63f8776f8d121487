/*
 * Connects UninstallAppAdapter.ViewHolder's four fields to the views under a source, and clears
 * them again. bind finds each required id with findRequiredView and casts it to the field's type,
 * naming the field for failure messages. unbind nulls the same four fields.
 */
package com.netease.androidlauncher.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.androidlauncher.release.R;

public class UninstallAppAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<UninstallAppAdapter.ViewHolder> {
  @Override public void bind(ButterKnife.Finder finder, UninstallAppAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'name'");
    target.name = finder.castView(view, R.id.nameTextView, "field 'name'");
    view = finder.findRequiredView(source, R.id.uninstallTextView, "field 'uninstall'");
    target.uninstall = finder.castView(view, R.id.uninstallTextView, "field 'uninstall'");
    view = finder.findRequiredView(source, R.id.iconImageView, "field 'icon'");
    target.icon = finder.castView(view, R.id.iconImageView, "field 'icon'");
    view = finder.findRequiredView(source, R.id.lightImageView, "field 'light'");
    target.light = finder.castView(view, R.id.lightImageView, "field 'light'");
  }

  /**
   * Clears exactly the fields bind set, so a field added to bind also needs a line here.
   */
  @Override public void unbind(UninstallAppAdapter.ViewHolder target) {
    target.name = null;
    target.uninstall = null;
    target.icon = null;
    target.light = null;
  }
}
