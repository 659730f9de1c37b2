/*
 * Adds a plain UnderlineSpan to the captured sink through CaptionPresenter.addUnderlineSpan each
 * time it accepts a value. The decoration itself is never inspected, so the value must be filtered
 * first, as buildSpannable does with UnderlinePredicate.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.text.style.CharacterStyle;

import com.quadafen.android.player.plugin.captions.model.TextStyle;
import com.quadafen.function.Consumer;

final class UnderlineStyleConsumer implements Consumer<TextStyle.TextDecoration> {

    private final Consumer<CharacterStyle> consumer;

    private UnderlineStyleConsumer(final Consumer<CharacterStyle> consumer) {
        this.consumer = consumer;
    }

    public static Consumer<TextStyle.TextDecoration> create(
            final Consumer<CharacterStyle> consumer) {
        return new UnderlineStyleConsumer(consumer);
    }

    @Override
    public void accept(final TextStyle.TextDecoration underlineStyle) {
        CaptionPresenter.addUnderlineSpan(this.consumer, underlineStyle);
    }

    private static Consumer<TextStyle.TextDecoration> createPrivate(final Consumer<CharacterStyle> consumer) {
        return new UnderlineStyleConsumer(consumer);
    }
}
