package com.quadafen.android.me.tv.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The series detail screen's header, above its rows; it moves with the nav column.
 */
public class SeriesHeader extends FrameLayout {

    public SeriesHeader(Context context) {
        super(context);
    }

    public SeriesHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
