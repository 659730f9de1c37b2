/*
 * Fills the three annotated text fields of an UpNextSnipe by resource id through ButterKnife's
 * finder, and sets them back to null on unbind. Each lookup is required, so a layout missing one
 * of these ids fails during bind. The quoted field name is only used in that failure message.
 */
package com.quadafen.android.me.ui.widgets.video;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class UpNextSnipe$$ViewBinder<T extends UpNextSnipe> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.up_next, "field 'upNext'");
    target.upNext = finder.castView(view, R.id.up_next, "field 'upNext'");
    view = finder.findRequiredView(source, R.id.up_next_snipe_title, "field 'title'");
    target.title = finder.castView(view, R.id.up_next_snipe_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.up_next_snipe_subtitle, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.up_next_snipe_subtitle, "field 'subTitle'");
  }

  @Override public void unbind(final T target) {
    target.upNext = null;
    target.title = null;
    target.subTitle = null;
  }
}
