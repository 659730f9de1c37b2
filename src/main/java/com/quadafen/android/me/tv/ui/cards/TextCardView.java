/*
 * A frame card holding one centred TextView that fills it; callers reach the frame through
 * getContainer and the label through getTitle or setTitleText.
 */
package com.quadafen.android.me.tv.ui.cards;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A card that shows a line of text, as a navigation entry's label.
 */
public class TextCardView extends FrameLayout {
    private final TextView title;

    public TextCardView(Context context) {
        super(context);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        // Filling both axes lets the centre gravity centre the label in any card size.
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public FrameLayout getContainer() {
        return this;
    }

    public TextView getTitle() {
        return title;
    }

    public void setTitleText(String text) {
        title.setText(text);
    }
}
