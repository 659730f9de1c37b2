/*
 * Draws show cards whose info area takes the item's brand color, inflated with the
 * ThemeColoredShowsCard theme. Each bind first sets the background and selected text colors and
 * calls applyColors, then lets CardPresenter fill the text, lock and image. The colorizer is
 * injected in both constructors, and the text colors are filled in onCreateViewHolder, which runs
 * before any bind.
 */
package com.quadafen.android.me.tv.ui.presenters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.view.ContextThemeWrapper;
import android.view.ViewGroup;

import butterknife.BindColor;
import butterknife.ButterKnife;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.tv.ui.cards.BrandImageCardView;
import timber.log.Timber;

import javax.inject.Inject;

/**
 * Presents a {@link BaseItem} card colored with the item's brand color.
 */
public final class ColoredShowsCardPresenter extends CardPresenter {
    /**
     * Injected by MainApplication.inject in both constructors and used on every bind to look up a
     * brand color string.
     */
    @Inject
    ItemBrandColorizer brandColorizer;

    @BindColor(R.color.tv_card_default_title_text_color)
    int selectedTitleTextColor;

    @BindColor(R.color.tv_card_default_content_text_color)
    int selectedContentTextColor;

    /**
     * Leaves the image sizes at 0 unless setConfig is called later.
     */
    public ColoredShowsCardPresenter() {
        injectDependencies();
    }

    public ColoredShowsCardPresenter(int mainImageWidth, int mainImageHeight, int imageSize) {
        super(mainImageWidth, mainImageHeight, imageSize);
        injectDependencies();
    }

    private void injectDependencies() {
        MainApplication.inject(this);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        // The superclass inflates the card with this class's theme; the text colors are bound
        // afterwards from the parent's context.
        ViewHolder viewHolder = super.onCreateViewHolder(parent);
        ButterKnife.bind(this, parent);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        BrandImageCardView cardView = (BrandImageCardView) viewHolder.view;
        // The colors are set before the superclass binds the item, so the card shows the right
        // colors for the new item.
        applyBrandColor(cardView, item);
        super.onBindViewHolder(viewHolder, item);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.tv_image_card_shows;
    }

    @Override
    protected ContextThemeWrapper createThemeWrapper(Context context) {
        // Gives the inflated card the styles of ThemeColoredShowsCard instead of the parent's
        // theme.
        return new ContextThemeWrapper(context, R.style.ThemeColoredShowsCard);
    }

    /**
     * Applies the item's brand color and the selected text colors to this BrandImageCardView.
     */
    private void applyBrandColor(BrandImageCardView cardView, Object item) {
        if (item instanceof BaseItem) {
            BaseItem baseItem = (BaseItem) item;
            applyInfoBackgroundColor(cardView, brandColorizer.getBrandColor(baseItem));
        }

        // The selected text colors are set even for items that are not BaseItem, before
        // applyColors pushes them to the view.
        cardView.setSelectedTitleTextColor(selectedTitleTextColor);
        cardView.setSelectedContentTextColor(selectedContentTextColor);

        cardView.applyColors();
    }

    /**
     * Sets the given color as info background color for the default and the selected state.
     */
    private static void applyInfoBackgroundColor(BrandImageCardView cardView, String accentColor) {
        // A null color leaves the card's info backgrounds as they were set for the previous item
        // on this reused view.
        if (accentColor != null) {
            try {
                // Color.parseColor accepts strings such as "#FF0000", which gives 0xFFFF0000, and
                // throws for text it can't read.
                int color = Color.parseColor(accentColor);
                cardView.setDefaultInfoBackgroundColor(color);
                cardView.setSelectedInfoBackgroundColor(color);
            } catch (Exception e) {
                // A bad color is only logged at debug level, and the card keeps its old background
                // colors.
                Timber.d(e, "Error while parsing color.");
            }
        }
    }
}
