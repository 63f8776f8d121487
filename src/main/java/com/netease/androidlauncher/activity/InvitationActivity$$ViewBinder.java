/*
 * Binds the five views of InvitationActivity. bind finds each required view by id in the source
 * and casts it into its field, failing with the field name in the message when the layout lacks
 * one. unbind nulls all five fields so the activity no longer holds the views.
 */
package com.netease.androidlauncher.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.netease.androidlauncher.release.R;

public class InvitationActivity$$ViewBinder implements ButterKnife.ViewBinder<InvitationActivity> {
  @Override public void bind(final Finder finder, final InvitationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.codeEditText, "field 'mCodeEditText'");
    target.mCodeEditText = finder.castView(view, R.id.codeEditText, "field 'mCodeEditText'");
    view = finder.findRequiredView(source, R.id.submitTextView, "field 'mSubmitTextView'");
    target.mSubmitTextView = finder.castView(view, R.id.submitTextView, "field 'mSubmitTextView'");
    view = finder.findRequiredView(source, R.id.hintTextView, "field 'mHintTextView'");
    target.mHintTextView = finder.castView(view, R.id.hintTextView, "field 'mHintTextView'");
    view = finder.findRequiredView(source, R.id.indeterminateProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.indeterminateProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.indeterminateTextView, "field 'mPrgressBarTextView'");
    target.mPrgressBarTextView = finder.castView(view, R.id.indeterminateTextView, "field 'mPrgressBarTextView'");
  }

  /**
   * Clears every field that bind sets, so a field added to bind needs a matching line here.
   */
  @Override public void unbind(InvitationActivity target) {
    target.mCodeEditText = null;
    target.mSubmitTextView = null;
    target.mHintTextView = null;
    target.mProgressBar = null;
    target.mPrgressBarTextView = null;
  }
}
