/*
 * Looks up the header text view and the vertical grid view under the given source by id and stores
 * them in the grid presenter, then clears both fields when it unbinds.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.view.View;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class GridPresenter$$ViewBinder<T extends GridPresenter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the source has no view with this id, so the grid layout must
    // contain both ids.
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.grid, "field 'verticalGridView'");
    target.verticalGridView = finder.castView(view, R.id.grid, "field 'verticalGridView'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the presenter's references to the views so that they are not held
    // after unbinding.
    target.header = null;
    target.verticalGridView = null;
  }
}
