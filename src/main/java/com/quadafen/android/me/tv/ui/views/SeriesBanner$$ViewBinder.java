/*
 * Fills SeriesBanner.imageView from the series_header_banner_image id when ButterKnife binds, and
 * nulls it on unbind. A missing id makes findRequiredView throw.
 */
package com.quadafen.android.me.tv.ui.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class SeriesBanner$$ViewBinder<T extends SeriesBanner> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.series_header_banner_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.series_header_banner_image, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
