/*
 * Fills ShimView's error container, retry button and progress circle fields from the inflated
 * layout by id, and clears them again on unbind. findRequiredView fails when an id is missing from
 * the layout. The quoted field names are used only in the messages of those failures.
 */
package com.quadafen.android.me.interstitial;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class ShimView$$ViewBinder<T extends ShimView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shim_error_container, "field 'error'");
    target.error = finder.castView(view, R.id.shim_error_container, "field 'error'");
    view = finder.findRequiredView(source, R.id.retry_button, "field 'retryButton'");
    target.retryButton = finder.castView(view, R.id.retry_button, "field 'retryButton'");
    view = finder.findRequiredView(source, R.id.shim_progress_bar, "field 'progressCircle'");
    target.progressCircle = finder.castView(view, R.id.shim_progress_bar, "field 'progressCircle'");
  }

  /**
   * Nulling the fields drops the view's references to its child views; after unbind they must not
   * be used.
   */
  @Override public void unbind(T target) {
    target.error = null;
    target.retryButton = null;
    target.progressCircle = null;
  }
}
