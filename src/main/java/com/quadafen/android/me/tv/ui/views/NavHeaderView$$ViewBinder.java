/*
 * Copies the header icon and label views into NavHeaderView's fields by id when ButterKnife binds
 * the view, and clears them on unbind. findRequiredView throws if either id is missing, so the
 * layout must contain both.
 */
package com.quadafen.android.me.tv.ui.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.widgets.textview.StyledTextView;

public class NavHeaderView$$ViewBinder<T extends NavHeaderView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_icon, "field 'iconView'");
    target.iconView = finder.castView(view, R.id.header_icon, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.header_label, "field 'labelView'");
    target.labelView = finder.castView(view, R.id.header_label, "field 'labelView'");
  }

  /**
   * Nulling the fields drops the view references the target held.
   */
  @Override public void unbind(T target) {
    target.iconView = null;
    target.labelView = null;
  }
}
