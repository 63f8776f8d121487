/*
 * Connects RecommendAppAdapter.ViewHolder's eleven fields to the views with matching ids under a
 * source, and clears them again. bind handles each field in two steps: findRequiredView looks the
 * id up, then castView converts the result to the field's type. The quoted field name is the text
 * used to report a failed lookup or cast. unbind nulls the same eleven fields in the same order.
 */
package com.netease.androidlauncher.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.netease.androidlauncher.release.R;

public class RecommendAppAdapter$ViewHolder$$ViewBinder implements ButterKnife.ViewBinder<RecommendAppAdapter.ViewHolder> {
  /**
   * The single local view is reused for every lookup. Each lookup is stored before the next one
   * replaces it, so the pairs can be reordered but not split apart.
   */
  @Override public void bind(ButterKnife.Finder finder, RecommendAppAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'name'");
    target.name = finder.castView(view, R.id.nameTextView, "field 'name'");
    view = finder.findRequiredView(source, R.id.sizeTextView, "field 'size'");
    target.size = finder.castView(view, R.id.sizeTextView, "field 'size'");
    view = finder.findRequiredView(source, R.id.actionTextView, "field 'action'");
    target.action = finder.castView(view, R.id.actionTextView, "field 'action'");
    view = finder.findRequiredView(source, R.id.failureTextView, "field 'failure'");
    target.failure = finder.castView(view, R.id.failureTextView, "field 'failure'");
    view = finder.findRequiredView(source, R.id.iconImageView, "field 'icon'");
    target.icon = finder.castView(view, R.id.iconImageView, "field 'icon'");
    view = finder.findRequiredView(source, R.id.newImageView, "field 'newImageView'");
    target.newImageView = finder.castView(view, R.id.newImageView, "field 'newImageView'");
    view = finder.findRequiredView(source, R.id.giftImageView, "field 'gift'");
    target.gift = finder.castView(view, R.id.giftImageView, "field 'gift'");
    // The id is progressBar, but the field is the ProgressBarWithText one, so the view behind this
    // id has to be castable to that widget class.
    view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBarWithText'");
    target.progressBarWithText = finder.castView(view, R.id.progressBar, "field 'progressBarWithText'");
    view = finder.findRequiredView(source, R.id.indeterminateProgressBar, "field 'indeterminateProgressBar'");
    target.indeterminateProgressBar = finder.castView(view, R.id.indeterminateProgressBar, "field 'indeterminateProgressBar'");
    view = finder.findRequiredView(source, R.id.descriptionTextView, "field 'description'");
    target.description = finder.castView(view, R.id.descriptionTextView, "field 'description'");
    view = finder.findRequiredView(source, R.id.installingTextView, "field 'installing'");
    target.installing = finder.castView(view, R.id.installingTextView, "field 'installing'");
  }

  /**
   * Mirrors bind field for field. Afterwards the holder keeps no view references, and any field
   * added to bind must also be cleared here.
   */
  @Override public void unbind(RecommendAppAdapter.ViewHolder target) {
    target.name = null;
    target.size = null;
    target.action = null;
    target.failure = null;
    target.icon = null;
    target.newImageView = null;
    target.gift = null;
    target.progressBarWithText = null;
    target.indeterminateProgressBar = null;
    target.description = null;
    target.installing = null;
  }
}
