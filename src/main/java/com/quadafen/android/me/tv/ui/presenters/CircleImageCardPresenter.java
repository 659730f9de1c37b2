/*
 * Presents round image cards with only a title. The card view is the inflated layout root, so this
 * presenter does not use the superclass's themed inflation or its image_card lookup. Binding asks
 * the item for card data with the inherited field settings, then loads the image through Glide
 * with a placeholder and a circle crop.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.net.ImageUrls;
import com.quadafen.android.me.tv.ui.cards.CircleImageCardView;
import com.quadafen.android.me.ui.b.CircleCropTransformation;
import com.quadafen.android.me.ui.utils.TextCaseUtils;

/**
 * Presents an circular image card.
 */
public class CircleImageCardPresenter extends CardPresenter {

    /**
     * Shown by Glide while the card image loads; it is filled when onCreateViewHolder binds this
     * presenter.
     */
    @BindDrawable(R.drawable.tv_circle_card_placeholder)
    Drawable imagePlaceholder;

    public CircleImageCardPresenter() {
        super();
    }

    public CircleImageCardPresenter(int mainImageWidth, int mainImageHeight, int showPosterSize) {
        super(mainImageWidth, mainImageHeight, showPosterSize);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Must come before the first bind so that imagePlaceholder is not null when Glide uses it.
        ButterKnife.bind(this, parent);

        CircleImageCardView cardView = (CircleImageCardView) LayoutInflater.from(parent.getContext())
                .inflate(getLayoutResId(), parent, false);
        return new ViewHolder(cardView);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tv_card_circle_image;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // The layout root itself is the card, unlike the superclass, which searches for a child
        // with id image_card.
        CircleImageCardView cardView = (CircleImageCardView) viewHolder.view;
        cardView.setBackgroundColor(ContextCompat.getColor(cardView.getContext(),
                R.color.transparent));

        BaseItem baseItem;
        // Stays null for items that are not BaseItem, and then nothing is bound; no lock or
        // highlight state is applied here.
        BaseItem.TvCardDataHolder cardDataHolder = null;
        if (item instanceof BaseItem) {
            baseItem = (BaseItem) item;
            cardDataHolder = baseItem.getTvCardData(cardFields, cardFieldPrefix);
        }

        if (cardDataHolder != null) {
            bindCircleCardData(cardView, cardDataHolder);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ((CircleImageCardView) viewHolder.view).clearImage();
    }

    private void bindCircleCardData(CircleImageCardView cardView,
            BaseItem.TvCardDataHolder cardDataHolder) {
        String imageUrl = ImageUrls.withWidthAndDefaultQuality(cardDataHolder.getImageUrl(),
                imageSize);

        cardView.setTitleText(TextCaseUtils.toLowerCaseIfNeeded(cardDataHolder.getTitle()));
        cardView.setMainImageDimensions(mainImageWidth, mainImageHeight);

        // The circle crop turns the loaded bitmap round; the placeholder fills the view until the
        // load finishes.
        Glide.with(cardView.getContext()).load(imageUrl)
                .placeholder(imagePlaceholder)
                .bitmapTransform(new CircleCropTransformation(cardView.getContext()))
                .into(cardView.getImageView());
    }
}
