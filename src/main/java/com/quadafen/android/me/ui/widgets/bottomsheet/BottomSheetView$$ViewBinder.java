/*
 * Finds the content container, content frame and background views by id in the source and stores
 * them in the target's three fields. The first two are cast to the field types. A click on the
 * background is routed to backgroundOnClick. unbind sets all three fields to null.
 */
package com.quadafen.android.me.ui.widgets.bottomsheet;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mtvn.logoandroid.R;

public class BottomSheetView$$ViewBinder<T extends BottomSheetView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottom_sheet_content_container, "field 'contentContainer'");
    target.contentContainer = finder.castView(view, R.id.bottom_sheet_content_container, "field 'contentContainer'");
    view = finder.findRequiredView(source, R.id.bottom_sheet_content, "field 'content'");
    target.content = finder.castView(view, R.id.bottom_sheet_content, "field 'content'");
    view = finder.findRequiredView(source, R.id.bottom_sheet_background, "field 'background' and method 'backgroundOnClick'");
    target.background = view;
    // ButterKnife's debouncing listener drops extra clicks that arrive before it enables itself
    // again, so one burst of taps leads to a single backgroundOnClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.backgroundOnClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.contentContainer = null;
    target.content = null;
    target.background = null;
  }
}
