/*
 * Card for shows whose title always gets a two-line layout, switching to a single scrolling line
 * only when selected and truncated; the content line is left untouched.
 */
package com.quadafen.android.me.tv.ui.cards;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import butterknife.BindBool;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.ui.utils.ViewUtils;

public class ShowsCardView extends BrandImageCardView {

    /**
     * Hides the base field of the same name; updateTextLayout here reads this one, while
     * base-class code keeps reading the inherited value.
     */
    @BindBool(R.bool.StyledTextView_textAllUppercase_shows) boolean textAllUpperCase;
    //region Constructors
    public ShowsCardView(final Context context) {
        super(context);
    }

    public ShowsCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowsCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    @Override
    public void updateTextLayout(boolean selected) {
        // Unlike the base version, a missing title is tolerated and contentView is never read.
        if(titleView != null) {
            if (selected && ViewUtils.isEllipsized(titleView)) {
                titleView.setSingleLine(true);
                titleView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                titleView.setSingleLine(false);
                titleView.setEllipsize(TextUtils.TruncateAt.END);
            }
            titleView.setMarqueeRepeatLimit(-1);
            titleView.setLines(2);
            titleView.setMaxLines(2);
            titleView.setAllCaps(textAllUpperCase);
        }
    }
}
