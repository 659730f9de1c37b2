/*
 * Runs the base card bindings, then reads the shows-specific uppercase flag into ShowsCardView's
 * own textAllUpperCase field, which hides the inherited one.
 */
package com.quadafen.android.me.tv.ui.cards;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class ShowsCardView$$ViewBinder<T extends ShowsCardView> extends CoreImageCardView$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);
        target.textAllUpperCase = finder.getContext(source).getResources().getBoolean(R.bool.StyledTextView_textAllUppercase_shows);
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
    }
}
