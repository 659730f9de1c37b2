/*
 * Shared, stateless predicate that is true only for TextDecoration.UNDERLINE, through
 * CaptionPresenter.isUnderline. buildSpannable uses it to decide whether an underline span is
 * added.
 */
package com.quadafen.android.player.plugin.captions.view;

import com.quadafen.android.player.plugin.captions.model.TextStyle;
import com.quadafen.function.Predicate;

final class UnderlinePredicate implements Predicate<TextStyle.TextDecoration> {

    private static final UnderlinePredicate INSTANCE = new UnderlinePredicate();

    private UnderlinePredicate() {}

    public static Predicate<TextStyle.TextDecoration> getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(final TextStyle.TextDecoration underlineStyle) {
        return CaptionPresenter.isUnderline(underlineStyle);
    }
}
