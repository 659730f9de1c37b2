/*
 * Builds and binds leanback cards for BaseItem content. onCreateViewHolder inflates the layout
 * from getLayoutResId, through the context from createThemeWrapper when one is given.
 * onBindViewHolder asks the item for card data using the configured field list and prefix, then
 * fills the title, subtitle, lock state and main image. The image sizes and fields are shared by
 * every card this presenter binds, so set them before binding starts. Subclasses change the look
 * by overriding the layout, theme or bind hooks.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.content.Context;
import android.support.v17.leanback.widget.Presenter;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.net.ImageUrls;
import com.quadafen.android.me.tv.ui.cards.BrandImageCardView;
import com.quadafen.android.me.ui.utils.TextCaseUtils;

/**
 * Presents a card view with an image, title and summary.
 */
public class CardPresenter extends Presenter {

    /**
     * Size applied to each card's main image view; these stay 0 if the no-argument constructor is
     * used and setConfig is never called.
     */
    int mainImageWidth;
    int mainImageHeight;
    /**
     * Width passed with the image URL to ImageUrls.withWidthAndDefaultQuality, separate from the
     * view size above.
     */
    int imageSize;

    /**
     * Handed to BaseItem.getTvCardData to pick the card texts; stays null unless setConfig is
     * called.
     */
    String[] cardFields;
    String cardFieldPrefix;

    public CardPresenter() {
    }

    public CardPresenter(int mainImageWidth, int mainImageHeight, int imageSize) {
        this.mainImageWidth = mainImageWidth;
        this.mainImageHeight = mainImageHeight;
        this.imageSize = imageSize;
    }

    /**
     * Sets the image dimensions and the card data fields to display.
     */
    public void setConfig(int mainImageWidth, int mainImageHeight, int imageSize,
            String[] cardFields, String cardFieldPrefix) {
        this.mainImageWidth = mainImageWidth;
        this.mainImageHeight = mainImageHeight;
        this.imageSize = imageSize;
        this.cardFields = cardFields;
        this.cardFieldPrefix = cardFieldPrefix;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Fills this presenter's resource-annotated fields, which subclasses declare, from the
        // parent's context before any card is built.
        ButterKnife.bind(this, parent);

        // Subclasses may supply a themed context for inflating the card
        ContextThemeWrapper themeWrapper = createThemeWrapper(parent.getContext());
        // The default wrapper is null, in which case the parent's own context inflates the card.
        LayoutInflater layoutInflater = themeWrapper != null ?
                LayoutInflater.from(themeWrapper) :
                LayoutInflater.from(parent.getContext());

        View cardView = layoutInflater.inflate(getLayoutResId(), parent, false);
        cardView.setFocusable(true);
        cardView.setFocusableInTouchMode(true);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        BaseItem baseItem;
        BaseItem.TvCardDataHolder cardDataHolder;
        BrandImageCardView cardView = (BrandImageCardView) viewHolder.view.findViewById(
                R.id.image_card);

        // Only BaseItem items are bound; any other item leaves the reused card exactly as it was.
        if (item instanceof BaseItem) {
            baseItem = (BaseItem) item;
            cardDataHolder = baseItem.getTvCardData(cardFields, cardFieldPrefix);

            bindCardData(cardView, cardDataHolder);
            cardView.setupLock(baseItem);
            // Reset on every bind because the same card view is reused for different items while
            // scrolling.
            cardView.setHighlighted(false);
        }
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        BrandImageCardView cardView = (BrandImageCardView) viewHolder.view.findViewById(
                R.id.image_card);
        // Clears the image so that a recycled card does not show the previous item's picture.
        cardView.clearMainImage();
    }

    protected int getLayoutResId() {
        return R.layout.tv_image_card;
    }

    protected ContextThemeWrapper createThemeWrapper(Context context) {
        // By default, we don't need a ThemeWrapper, so just return null.
        return null;
    }

    private void bindCardData(final BrandImageCardView cardView,
            BaseItem.TvCardDataHolder cardDataHolder) {
        // The item's image URL goes through ImageUrls with imageSize as the width.
        String imageUrl = ImageUrls.withWidthAndDefaultQuality(cardDataHolder.getImageUrl(),
                imageSize);

        cardView.setTitleText(TextCaseUtils.toLowerCaseIfNeeded(cardDataHolder.getTitle()));
        cardView.setContentText(TextCaseUtils.toLowerCaseIfNeeded(cardDataHolder.getSubtitle()));
        cardView.setMainImageDimensions(mainImageWidth, mainImageHeight);

        // Glide loads the image asynchronously, so it may appear in the card after this method has
        // returned.
        Glide.with(cardView.getContext()).load(imageUrl).into(cardView.getMainImageView());
    }

    public int getMainImageWidth() {
        return mainImageWidth;
    }

    public int getMainImageHeight() {
        return mainImageHeight;
    }
}
