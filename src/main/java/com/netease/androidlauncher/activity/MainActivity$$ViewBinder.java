/*
 * Binds the two grids and the local-apps layout of MainActivity. bind finds each required view by
 * id and casts it into its field, failing with the field name when it is missing. unbind sets all
 * three fields back to null.
 */
package com.netease.androidlauncher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.netease.androidlauncher.release.R;

public class MainActivity$$ViewBinder implements ButterKnife.ViewBinder<MainActivity> {
  @Override public void bind(final Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recommendGridView, "field 'mRecommendGridView'");
    target.mRecommendGridView = finder.castView(view, R.id.recommendGridView, "field 'mRecommendGridView'");
    view = finder.findRequiredView(source, R.id.recentGridView, "field 'mRecentGridView'");
    target.mRecentGridView = finder.castView(view, R.id.recentGridView, "field 'mRecentGridView'");
    view = finder.findRequiredView(source, R.id.localLinearLayout, "field 'mLocalLayout'");
    target.mLocalLayout = finder.castView(view, R.id.localLinearLayout, "field 'mLocalLayout'");
  }

  /**
   * Mirrors bind by clearing each of the three bound fields.
   */
  @Override public void unbind(MainActivity target) {
    target.mRecommendGridView = null;
    target.mRecentGridView = null;
    target.mLocalLayout = null;
  }
}
