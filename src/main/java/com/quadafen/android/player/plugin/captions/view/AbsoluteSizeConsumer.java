/*
 * Adapts a FontSize into a span. accept hands the span sink captured at creation and the size to
 * CaptionPresenter.addAbsoluteSizeSpan. That method builds an AbsoluteSizeSpan from the size cast
 * to int and passes it to the sink.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.text.style.CharacterStyle;

import com.quadafen.android.player.plugin.captions.model.FontSize;
import com.quadafen.function.Consumer;

final class AbsoluteSizeConsumer implements Consumer<FontSize> {

    private final Consumer<CharacterStyle> consumer;

    private AbsoluteSizeConsumer(final Consumer<CharacterStyle> consumer) {
        this.consumer = consumer;
    }

    public static Consumer<FontSize> create(final Consumer<CharacterStyle> consumer) {
        return new AbsoluteSizeConsumer(consumer);
    }

    @Override
    public void accept(final FontSize absoluteSize) {
        CaptionPresenter.addAbsoluteSizeSpan(this.consumer, absoluteSize);
    }

    private static Consumer<FontSize> createPrivate(final Consumer<CharacterStyle> consumer) {
        return new AbsoluteSizeConsumer(consumer);
    }
}
