/*
 * Generated Butter Knife binder that requires the media_route_button view. It also copies the
 * onboarding colours and strings from resources into CastButtonView's fields once, at bind time.
 */
package com.quadafen.android.me.ui.views;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class CastButtonView$$ViewBinder<T extends com.quadafen.android.me.ui.views.CastButtonView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.media_route_button, "field 'castButton'");
    target.castButton = finder.castView(view, R.id.media_route_button, "field 'castButton'");
    // Resources are read through the source's context, so the values follow its configuration at
    // the moment of binding.
    Resources res = finder.getContext(source).getResources();
    target.onBoardingOverlayBackgroundColor = res.getColor(R.color.cast_onboarding_overlay_background);
    target.dismissTextColor = res.getColor(R.color.cast_onboarding_dismiss_text);
    target.contentText = res.getString(R.string.cast_onboarding_content_text);
    target.showcaseId = res.getString(R.string.cast_onboarding_shown_pref_id);
    target.onBoardingDismissText = res.getString(R.string.cast_onboarding_dismiss_text);
  }

  @Override
  public void unbind(T target) {
    // Only the button is released; the copied colours and strings stay set.
    target.castButton = null;
  }
}
