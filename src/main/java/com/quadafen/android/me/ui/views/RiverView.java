package com.quadafen.android.me.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.mtvn.logoandroid.R;

/**
 * A screen's tabs over its pages, under a header.
 */
public class RiverView extends PagerView {

    public RiverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeader() {
        return findViewById(R.id.header);
    }
}
