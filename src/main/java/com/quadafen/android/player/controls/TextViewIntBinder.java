/*
 * Consumer that holds a SegmentSource and an int textId. For each TextView it receives, it calls
 * MediaControlsView.setPositionText with both and the view. Create and the constructor take source
 * before textId, and neither value changes after creation.
 */
package com.quadafen.android.player.controls;

import android.widget.TextView;

import com.quadafen.function.Consumer;

final class TextViewIntBinder implements Consumer {

    private final int textId;
    private final SegmentSource source;

    private TextViewIntBinder(final SegmentSource source, final int textId) {
        this.source = source;
        this.textId = textId;
    }

    public static Consumer create(final SegmentSource source, int textId) {
        return new TextViewIntBinder(source, textId);
    }

    @Override
    public void accept(final Object o) {
        final TextView content = (TextView) o;
        MediaControlsView.setPositionText(source, textId, content);
    }

}
