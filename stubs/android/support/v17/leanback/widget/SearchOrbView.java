/*
 * Draws no orb, icon or colors, unlike leanback's SearchOrbView.
 */
package android.support.v17.leanback.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for leanback-v17's SearchOrbView: the search button's frame.
 */
public class SearchOrbView extends FrameLayout {

    public SearchOrbView(Context context) {
        super(context);
    }

    public SearchOrbView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchOrbView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
