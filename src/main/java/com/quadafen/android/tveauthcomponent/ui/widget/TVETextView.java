/*
 * A TextView that applies the typeface WidgetUtils picks from its TVETextView styleable
 * attributes, except in the layout editor.
 */
package com.quadafen.android.tveauthcomponent.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.utils.WidgetUtils;

public class TVETextView extends TextView {

    /**
     * With no attribute set there is no font to look up, so this constructor keeps the default
     * typeface.
     */
    public TVETextView(Context context) {
        super(context);
        isInEditMode();
    }

    public TVETextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setTypeface(WidgetUtils.getTypeface(context, attrs, R.styleable.TVETextView));
        }
    }

    public TVETextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            setTypeface(WidgetUtils.getTypeface(context, attrs, R.styleable.TVETextView));
        }
    }
}
