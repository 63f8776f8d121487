/*
 * ButterKnife binder for LocalAppAdapter.ViewHolder: bind finds the icon image view and the name
 * text view in the source and assigns them to the holder, and unbind sets both fields back to
 * null.
 */
package com.netease.androidlauncher.adapter;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.netease.androidlauncher.release.R;

public class LocalAppAdapter$ViewHolder$$ViewBinder
    implements ViewBinder<LocalAppAdapter.ViewHolder> {
  public void bind(final Finder finder, final LocalAppAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name goes into that
    // error.
    view = finder.findRequiredView(source, R.id.iconImageView, "field 'icon'");
    target.icon = finder.castView(view, R.id.iconImageView, "field 'icon'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'name'");
    target.name = finder.castView(view, R.id.nameTextView, "field 'name'");
  }

  public void unbind(LocalAppAdapter.ViewHolder target) {
    target.icon = null;
    target.name = null;
  }
}
