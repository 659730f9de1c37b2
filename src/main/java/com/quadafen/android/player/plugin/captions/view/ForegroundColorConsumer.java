/*
 * Adapts a color Integer into a ForegroundColorSpan. accept passes the captured sink and the color
 * to CaptionPresenter.addForegroundColorSpan, which builds the span over the whole text. The
 * Integer is unboxed there, so a null color throws.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.text.style.CharacterStyle;

import com.quadafen.function.Consumer;

final class ForegroundColorConsumer implements Consumer<Integer> {

    private final Consumer<CharacterStyle> consumer;

    private ForegroundColorConsumer(final Consumer<CharacterStyle> consumer) {
        this.consumer = consumer;
    }

    public static Consumer<Integer> create(final Consumer<CharacterStyle> consumer) {
        return new ForegroundColorConsumer(consumer);
    }

    @Override
    public void accept(final Integer color) {
        CaptionPresenter.addForegroundColorSpan(this.consumer, color);
    }

    private static Consumer<Integer> createPrivate(final Consumer<CharacterStyle> consumer) {
        return new ForegroundColorConsumer(consumer);
    }
}
