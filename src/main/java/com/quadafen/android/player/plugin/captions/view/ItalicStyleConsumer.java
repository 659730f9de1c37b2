/*
 * Adapts a FontStyle into a StyleSpan through CaptionPresenter.addItalicSpan. ITALIC gives
 * Typeface.ITALIC, and any other value, null included, gives Typeface.NORMAL. The span goes to the
 * sink captured at creation, so it lands on that sink's string.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.text.style.CharacterStyle;

import com.quadafen.android.player.plugin.captions.model.TextStyle;
import com.quadafen.function.Consumer;

final class ItalicStyleConsumer implements Consumer<TextStyle.FontStyle> {

    private final Consumer<CharacterStyle> consumer;

    private ItalicStyleConsumer(final Consumer<CharacterStyle> consumer) {
        this.consumer = consumer;
    }

    public static Consumer<TextStyle.FontStyle> create(final
    Consumer<CharacterStyle> consumer) {
        return new ItalicStyleConsumer(consumer);
    }

    @Override
    public void accept(final TextStyle.FontStyle italicStyle) {
        CaptionPresenter.addItalicSpan(this.consumer, italicStyle);
    }

    private static Consumer<TextStyle.FontStyle> createPrivate(final Consumer<CharacterStyle> consumer) {
        return new ItalicStyleConsumer(consumer);
    }
}
