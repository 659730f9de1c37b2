/*
 * Generated Butter Knife binder that reads the settings_action_bar_title_enabled boolean resource
 * through the source's context into displayActionBarTitle. There are no views to release, so
 * unbind does nothing.
 */
package com.quadafen.android.me.ui.views;

import android.content.Context;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class AppWebView$$ViewBinder<T extends com.quadafen.android.me.ui.views.AppWebView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    Context context = finder.getContext(source);
    target.displayActionBarTitle = context.getResources().getBoolean(R.bool.settings_action_bar_title_enabled);
  }

  @Override public void unbind(T target) {
  }
}
