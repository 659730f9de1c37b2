/*
 * Extends the base card binder: after the shared bindings it reads the force-show-content flag for
 * ResumeCardView, and unbind adds nothing to the base behaviour.
 */
package com.quadafen.android.me.tv.ui.cards;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class ResumeCardView$$ViewBinder<T extends ResumeCardView> extends CoreImageCardView$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.forceShowContent = finder.getContext(source).getResources().getBoolean(R.bool.resume_card_force_show_content_view);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
