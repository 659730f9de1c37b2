/*
 * Presents continue-watching cards. a lets the CardPresenter base bind first, then fills the
 * ResumeCardView with title and subtitle passed through TextCaseUtils, the watch progress, the
 * inherited main image dimensions, and a Glide image load.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.support.v17.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.local.ContinueWatchItem;
import com.quadafen.android.me.net.ImageUrls;
import com.quadafen.android.me.tv.ui.cards.ResumeCardView;
import com.quadafen.android.me.ui.utils.TextCaseUtils;

public class ResumeCardPresenter extends CardPresenter {

    public ResumeCardPresenter() {
        super();
    }

    public ResumeCardPresenter(int mainImageWidth, int mainImageHeight, int imageSize) {
        super(mainImageWidth, mainImageHeight, imageSize);
    }

    @Override
    public void a(Presenter.a_2 viewHolder, Object item) {
        // item must be a ContinueWatchItem, and the view a ResumeCardView coming from the
        // tv_image_card_resume layout, or the casts below throw.
        super.a(viewHolder, item);
        ResumeCardView view = (ResumeCardView) viewHolder.x_2;
        ContinueWatchItem watchItem = (ContinueWatchItem) item;
        bindCard(watchItem, view);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tv_image_card_resume;
    }

    private void bindCard(ContinueWatchItem continueWatchItem, ResumeCardView resumeCardView) {
        // The source URL is rewritten to the inherited imageSize width with default quality before
        // Glide loads it.
        String imageUrl = ImageUrls.withWidthAndDefaultQuality(continueWatchItem.getImageUrl(), imageSize);
        resumeCardView.setTitleText(TextCaseUtils.toLowerCaseIfNeeded(continueWatchItem.getTitle()));
        resumeCardView.setContentText(TextCaseUtils.toLowerCaseIfNeeded(continueWatchItem.getSubTitle()));
        resumeCardView.setProgress(continueWatchItem.getProgress());
        // Uses the inherited mainImageWidth and mainImageHeight, the values the three-argument
        // constructor hands to the base class.
        resumeCardView.setMainImageDimensions(mainImageWidth, mainImageHeight);

        Glide.with(resumeCardView.getContext())
                .load(imageUrl)
                .into(resumeCardView.getMainImageView());
    }
}
