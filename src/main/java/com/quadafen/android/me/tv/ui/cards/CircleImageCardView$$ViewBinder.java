/*
 * Binds a CircleImageCardView to its inflated layout: bind looks up the title and image views and
 * resolves the two text colors from resources, and unbind clears only the view references, leaving
 * the color ints in place.
 */
package com.quadafen.android.me.tv.ui.cards;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class CircleImageCardView$$ViewBinder<T extends CircleImageCardView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an exception naming the field when the id is absent, so both
        // views must exist in the card layout.
        target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.tv_card_title, "field 'titleView'"), R.id.tv_card_title, "field 'titleView'");
        target.imageView = finder.castView((View) finder.findRequiredView(source, R.id.tv_card_image, "field 'imageView'"), R.id.tv_card_image, "field 'imageView'");

        final Resources res = finder.getContext(source).getResources();
        target.defaultTextColor = res.getColor(R.color.tv_card_circle_image_text_default);
        target.selectedTextColor = res.getColor(R.color.tv_card_circle_image_text_selected);
    }

    @Override
    public void unbind(T target) {
        target.titleView = null;
        target.imageView = null;
    }
}
