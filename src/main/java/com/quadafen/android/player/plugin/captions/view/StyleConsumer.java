/*
 * Forwards each CaptionStyle it receives to the presenter's package-private applyStyle, which
 * hands it to the renderer. CaptionPresenter subscribes one of these to its style source when it
 * is constructed.
 */
package com.quadafen.android.player.plugin.captions.view;

import com.quadafen.function.Consumer;

final class StyleConsumer implements Consumer<CaptionStyle> {

    private final CaptionPresenter presenter;

    private StyleConsumer(final CaptionPresenter presenter) {
        this.presenter = presenter;
    }

    public static Consumer<CaptionStyle> create(final CaptionPresenter presenter) {
        return new StyleConsumer(presenter);
    }

    @Override
    public void accept(final CaptionStyle captionStyle) {
        this.presenter.applyStyle(captionStyle);
    }

    private static Consumer<CaptionStyle> createPrivate(final CaptionPresenter presenter) {
        return new StyleConsumer(presenter);
    }
}
