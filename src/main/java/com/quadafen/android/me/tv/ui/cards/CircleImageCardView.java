/*
 * A focusable card showing a title over an image, where the title's color and truncation follow
 * the selected state. Views and colors are bound in onFinishInflate, so the card only gets them
 * when it is inflated from XML. setSelected then recolors the title and switches between end
 * ellipsis and marquee before passing the state on. The setters can replace either color, but a
 * new value shows only at the next setSelected or resetTextColor call.
 */
package com.quadafen.android.me.tv.ui.cards;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;

public class CircleImageCardView extends RelativeLayout {

    @BindColor(R.color.tv_card_circle_image_text_default) int defaultTextColor;
    @BindColor(R.color.tv_card_circle_image_text_selected) int selectedTextColor;

    @Bind(R.id.tv_card_title) TextView titleView;
    @Bind(R.id.tv_card_image) ImageView imageView;

    //region Constructors
    public CircleImageCardView(final Context context) {
        this(context, null);
    }

    public CircleImageCardView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Binding happens here rather than in the constructors because child views exist only once
        // inflation has finished; until then titleView is null, which is why the update helpers
        // check it.
        ButterKnife.bind(this);

        // Both flags are set so the card can hold focus whether or not the device is in touch
        // mode.
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    public void setSelected(final boolean selected) {
        // Text is updated before super.setSelected, which also marks the children selected; a
        // TextView using MARQUEE only scrolls while selected or focused, so a selected card
        // scrolls a long title and an unselected one ends it with an ellipsis.
        updateTextColor(selected);
        updateEllipsize(selected);
        super.setSelected(selected);
    }

    private void updateTextColor(final boolean selected) {
        if(titleView != null) {
            titleView.setTextColor(selected ? selectedTextColor : defaultTextColor);
        }
    }

    private void updateEllipsize(final boolean selected) {
        if(titleView != null) {
            final TextUtils.TruncateAt ellipsize = selected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END;
            titleView.setEllipsize(ellipsize);
        }
    }

    /**
     * Puts the default color back without changing the ellipsizing or the view's selected flag.
     */
    public void resetTextColor() {
        updateTextColor(false);
    }


    //region Accessors
    public void setDefaultTextColor(@ColorInt int defaultTextColor) {
        this.defaultTextColor = defaultTextColor;
    }

    public void setSelectedTextColor(@ColorInt int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setTitleText(final String title) {
        titleView.setText(title);
    }

    /**
     * Edits the image's existing layout params in place, so it must be called after binding, once
     * imageView has params.
     */
    public void setMainImageDimensions(final int width, final int height) {
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        imageView.setLayoutParams(layoutParams);
    }

    public void clearImage() {
        imageView.setImageDrawable(null);
    }
    //endregion
}
