/*
 * Adapts a color Integer into a BackgroundColorSpan. accept passes the captured sink and the color
 * to CaptionPresenter.addBackgroundColorSpan, which wraps the color in a new span for the sink.
 * The Integer is unboxed there, so a null color throws.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.text.style.CharacterStyle;

import com.quadafen.function.Consumer;

final class BackgroundColorConsumer implements Consumer<Integer> {

    private final Consumer<CharacterStyle> consumer;

    private BackgroundColorConsumer(final Consumer<CharacterStyle> consumer) {
        this.consumer = consumer;
    }

    public static Consumer<Integer> create(final Consumer<CharacterStyle> consumer) {
        return new BackgroundColorConsumer(consumer);
    }

    @Override
    public void accept(final Integer color) {
        CaptionPresenter.addBackgroundColorSpan(this.consumer, color);
    }

    private static Consumer<Integer> createPrivate(final Consumer<CharacterStyle> consumer) {
        return new BackgroundColorConsumer(consumer);
    }
}
