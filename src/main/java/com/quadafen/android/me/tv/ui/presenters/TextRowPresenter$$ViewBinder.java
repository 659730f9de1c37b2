/*
 * Copies the title colors and background drawables of the text card, for its default and selected
 * states, from the resources of the source view's context into the text row presenter.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.content.Context;
import android.content.res.Resources;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class TextRowPresenter$$ViewBinder<T extends TextRowPresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    Context context = finder.getContext(source);
    Resources res = context.getResources();
    // Each color is read as an int; one pair is for the normal state and one for the selected
    // state.
    target.defaultTitleTextColor = res.getColor(R.color.tv_text_card_title);
    target.selectedTitleTextColor = res.getColor(R.color.tv_text_card_title_selected);
    // The drawables serve as templates: the presenter makes new copies from them for each view it
    // styles.
    target.defaultBackgroundDrawable = res.getDrawable(R.drawable.tv_text_card_background);
    target.selectedBackgroundDrawable = res.getDrawable(R.drawable.tv_text_card_background_selected);
  }

  @Override public void unbind(T target) {
  }
}
