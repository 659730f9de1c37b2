/*
 * Binds CoreImageCardView fields. The four child views are looked up as optional, so a missing id
 * leaves the field null instead of failing. The booleans, colors and lock drawable are read once
 * from the context's resources, and unbind nulls only the view fields. Subclass binders call bind
 * through super and then add or override their own resource fields.
 */
package com.quadafen.android.me.tv.ui.cards;

import android.content.res.Resources;
import android.view.View;

import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class CoreImageCardView$$ViewBinder<T extends CoreImageCardView> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // An absent id simply leaves the field null, which is why the card checks these fields
        // before some uses.
        target.infoField = finder.castView((View) finder.findOptionalView(source, R.id.info_field, null), R.id.info_field, "field 'infoField'");
        target.titleView = finder.castView((View) finder.findOptionalView(source, R.id.title_text, null), R.id.title_text, "field 'titleView'");
        target.contentView = finder.castView((View) finder.findOptionalView(source, R.id.content_text, null), R.id.content_text, "field 'contentView'");
        target.extraBadge = finder.castView((View) finder.findOptionalView(source, R.id.extra_badge, null), R.id.extra_badge, "field 'extraBadge'");

        final Resources res = finder.getContext(source).getResources();
        // All resources are resolved at bind time; the card copies them into views only when
        // applyColors or updateTextLayout runs.
        target.textAllUpperCase = res.getBoolean(R.bool.StyledTextView_textAllUppercase_default);
        target.defaultBackgroundColor = res.getColor(R.color.tv_card_default_background_color);
        target.defaultInfoBackgroundColor = res.getColor(R.color.tv_card_default_info_background_color);
        target.defaultTitleTextColor = res.getColor(R.color.tv_card_default_title_text_color);
        target.defaultContentTextColor = res.getColor(R.color.tv_card_default_content_text_color);
        target.selectedInfoBackgroundColor = res.getColor(R.color.tv_card_selected_info_background_color);
        target.selectedTitleTextColor = res.getColor(R.color.tv_card_selected_title_text_color);
        target.selectedContentTextColor = res.getColor(R.color.tv_card_selected_content_text_color);
        target.lockIcon = res.getDrawable(R.drawable.tv_ic_lock);
    }

    @Override
    public void unbind(T target) {
        target.infoField = null;
        target.titleView = null;
        target.contentView = null;
        target.extraBadge = null;
    }
}
