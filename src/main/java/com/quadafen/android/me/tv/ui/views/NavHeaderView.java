/*
 * Header row view whose icon and label are looked up through ButterKnife once inflation finishes.
 * NavHeaderPresenter loads images into getIconView and sets text through setLabel.
 */
package com.quadafen.android.me.tv.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.widgets.textview.StyledTextView;

public class NavHeaderView extends RelativeLayout {
    /**
     * Package-private so NavHeaderView$$ViewBinder can assign them; both fields stay null until
     * onFinishInflate runs.
     */
    @Bind(R.id.header_icon) ImageView iconView;
    @Bind(R.id.header_label) StyledTextView labelView;

    public NavHeaderView(Context context) {
        this(context, null);
    }

    public NavHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding here, after the children exist, is when both ids can be found. Calling
        // getIconView or getLabelView before this returns null, and calling setLabel dereferences
        // null.
        ButterKnife.bind(this);
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getLabelView() {
        return labelView;
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }
}
