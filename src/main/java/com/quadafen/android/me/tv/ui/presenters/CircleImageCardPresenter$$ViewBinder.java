/*
 * Fills the presenter's circle-card placeholder drawable from the resources of the context that
 * ButterKnife finds for the source view.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class CircleImageCardPresenter$$ViewBinder<T extends CircleImageCardPresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Loaded again on each bind call, so each onCreateViewHolder call replaces the previous
    // placeholder instance.
    target.imagePlaceholder = res.getDrawable(R.drawable.tv_circle_card_placeholder);
  }

  @Override public void unbind(T target) {
  }
}
