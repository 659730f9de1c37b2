/*
 * Binds a SpannableString and a length, so each CharacterStyle it accepts is set over characters 0
 * to length through CaptionPresenter.applySpan. buildSpannable passes the full text length, so
 * every attribute consumer writing through it styles the whole span text.
 */
package com.quadafen.android.player.plugin.captions.view;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

import com.quadafen.function.Consumer;

final class SpanApplier implements Consumer<CharacterStyle> {

    private final SpannableString string;
    private final int length;

    private SpanApplier(final SpannableString string, final int length) {
        this.string = string;
        this.length = length;
    }

    public static Consumer<CharacterStyle> create(final SpannableString string, final int length) {
        return new SpanApplier(string, length);
    }

    @Override
    public void accept(final CharacterStyle characterStyle) {
        CaptionPresenter.applySpan(this.string, this.length, characterStyle);
    }

    private static Consumer<CharacterStyle> createPrivate(final SpannableString string, final int length) {
        return new SpanApplier(string, length);
    }
}
