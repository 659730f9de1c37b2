/*
 * Looks up the view with id web_view in the given source, casts it and stores it in the target's
 * webView field. unbind sets that field back to null so the target stops holding the view.
 */
package com.quadafen.android.me.ui.views;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class WebZoneView$$ViewBinder<T extends com.quadafen.android.me.ui.views.WebZoneView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view, "field 'webView'");
    target.webView = finder.castView(view, R.id.web_view, "field 'webView'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
  }
}
