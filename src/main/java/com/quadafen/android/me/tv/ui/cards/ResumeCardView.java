/*
 * Card that adds a progress bar colored by selection and can keep its content line visible even
 * when that line is empty. The bar is inflated and appended after the base constructor finishes,
 * and setProgress passes it rounded values.
 */
package com.quadafen.android.me.tv.ui.cards;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import butterknife.BindBool;

import com.mtvn.logoandroid.R;

public class ResumeCardView extends BrandImageCardView {

    /**
     * When true, updateTextLayout uses the content layout even if the content text is empty.
     */
    @BindBool(R.bool.resume_card_force_show_content_view) boolean forceShowContent;

    /**
     * Stays null while the base constructor runs, since it is created afterwards.
     */
    ProgressBar progressBar;

    //region Constructors
    public ResumeCardView(final Context context) {
        super(context);
        inflateProgressBar();
    }

    public ResumeCardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        inflateProgressBar();
    }

    public ResumeCardView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateProgressBar();
    }
    //endregion

    @Override
    protected void applyColors(final boolean selected) {
        super.applyColors(selected);

        // The base constructor calls applyColors before inflateProgressBar runs, so the bar is
        // absent on that first call.
        if(progressBar != null) {
            final Context context = getContext();
            if(selected) {
                progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.tv_progress_bar_selected));
            } else {
                progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.tv_progress_bar_unselected));
            }
        }
    }

    //region Private Methods
    private void inflateProgressBar() {
        // Inflated with no parent and then added as the last child of the card.
        progressBar = (ProgressBar)LayoutInflater.from(getContext()).inflate(R.layout.tv_progress_bar, null);
        addView(progressBar);
    }
    //endregion

    public void setProgress(final float progress) {
        if(progressBar != null) {
            // The float is rounded to the nearest int before it reaches the bar; for example 42.6
            // becomes 43.
            progressBar.setProgress(Math.round(progress));
        }
    }

    @Override
    public void updateTextLayout(final boolean selected) {
        if (TextUtils.isEmpty(contentView.getText()) && !forceShowContent) {
            layoutTitleOnly(selected);
        } else {
            layoutWithContent(selected);
        }

        titleView.setMarqueeRepeatLimit(-1);
        titleView.setAllCaps(textAllUpperCase);
    }
}
