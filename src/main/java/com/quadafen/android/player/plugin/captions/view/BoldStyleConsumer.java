/*
 * Turns a FontWeight into a StyleSpan for the captured sink through CaptionPresenter.addBoldSpan.
 * BOLD gives Typeface.BOLD, and any other weight, null included, gives Typeface.NORMAL. So a
 * non-bold weight still adds a span; it does not skip one.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.text.style.CharacterStyle;

import com.quadafen.android.player.plugin.captions.model.TextStyle;
import com.quadafen.function.Consumer;

final class BoldStyleConsumer implements Consumer<TextStyle.FontWeight> {

    private final Consumer<CharacterStyle> consumer;

    private BoldStyleConsumer(final Consumer<CharacterStyle> consumer) {
        this.consumer = consumer;
    }

    public static Consumer<TextStyle.FontWeight> create(
            final Consumer<CharacterStyle> consumer) {
        return new BoldStyleConsumer(consumer);
    }

    @Override
    public void accept(final TextStyle.FontWeight boldStyle) {
        CaptionPresenter.addBoldSpan(this.consumer, boldStyle);
    }

    private static Consumer<TextStyle.FontWeight> createPrivate(final Consumer<CharacterStyle> consumer) {
        return new BoldStyleConsumer(consumer);
    }
}
