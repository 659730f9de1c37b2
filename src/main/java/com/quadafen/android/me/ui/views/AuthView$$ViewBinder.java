/*
 * Generated Butter Knife binder for AuthView. It requires the progress_bar view and fails if it is
 * absent. It also reads the auth_action_bar_title_enabled boolean into displayActionBarTitle.
 */
package com.quadafen.android.me.ui.views;

import android.view.View;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class AuthView$$ViewBinder<T extends com.quadafen.android.me.ui.views.AuthView> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress_bar, "field 'progressBar'");
    target.displayActionBarTitle = finder.getContext(source).getResources().getBoolean(R.bool.auth_action_bar_title_enabled);
  }

  @Override public void unbind(T target) {
    // Only the view reference is cleared; the boolean keeps its value.
    target.progressBar = null;
  }
}
