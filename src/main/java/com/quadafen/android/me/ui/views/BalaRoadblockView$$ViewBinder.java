/*
 * Generated Butter Knife binder for BalaRoadblockView. It looks up the message view and the two
 * button views, failing if any is missing, assigns them to the fields, and wires each button's
 * clicks to the matching handler on the target.
 */
package com.quadafen.android.me.ui.views;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mtvn.logoandroid.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class BalaRoadblockView$$ViewBinder<T extends com.quadafen.android.me.ui.views.BalaRoadblockView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bala_message, "field 'balaMessage'");
    target.balaMessage = finder.castView(view, R.id.bala_message, "field 'balaMessage'");
    // The description names both the field and the click method, so a failed lookup reports both.
    view = finder.findRequiredView(source, R.id.bala_review_button, "field 'reviewButton' and method 'onReviewButtonClick'");
    target.reviewButton = finder.castView(view, R.id.bala_review_button, "field 'reviewButton'");
    // DebouncingOnClickListener filters out rapid repeat clicks, so a quick double tap calls
    // onReviewButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onReviewButtonClick();
      }
    });
    view = finder.findRequiredView(source, R.id.bala_accept_button, "field 'acceptButton' and method 'onAcceptButtonClick'");
    target.acceptButton = finder.castView(view, R.id.bala_accept_button, "field 'acceptButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onAcceptButtonClick();
      }
    });
  }

  /**
   * Nulls the view fields; the click listeners remain set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.balaMessage = null;
    target.reviewButton = null;
    target.acceptButton = null;
  }
}
