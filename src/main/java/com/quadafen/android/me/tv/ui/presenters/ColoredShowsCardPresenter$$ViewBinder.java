/*
 * Loads the selected-state title and content colors of the colored shows card from the resources
 * of the source view's context into the presenter.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class ColoredShowsCardPresenter$$ViewBinder<T extends ColoredShowsCardPresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Colors are stored as int values; ColoredShowsCardPresenter applies them to each card when it
    // binds an item.
    target.selectedTitleTextColor = res.getColor(R.color.tv_card_default_title_text_color);
    target.selectedContentTextColor = res.getColor(R.color.tv_card_default_content_text_color);
  }

  @Override public void unbind(T target) {
  }
}
