/*
 * Series banner. Setting a non-null SeriesItem picks its card image for the ENT_M010_CCANTV key,
 * sizes the URL to that key's maximum width, and loads it with Glide, a fade-in and a tint
 * listener. When no URL is found, a warning naming the series title is logged and the view is left
 * as it was. The constructor inflates the banner layout and onFinishInflate binds imageView, so
 * setSeriesItem relies on inflation having finished.
 */
package com.quadafen.android.me.tv.ui.views;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.mtvn.logoandroid.R;
import com.quadafen.android.me.MainApplication;
import com.quadafen.android.me.models.contentitems.SeriesItem;
import com.quadafen.android.me.models.feed.Module;
import com.quadafen.android.me.net.ImageUrls;
import com.quadafen.android.me.tv.cardlayout.CardImageKeys;
import com.quadafen.android.me.tv.cardlayout.CardSizes;
import timber.log.Timber;

public class SeriesBanner extends RelativeLayout {

    /**
     * Timber format string; %s receives the series title.
     */
    private static final String missingImageMessage = "Could not find proper image for SeriesItem: %s";

    @Bind(R.id.series_header_banner_image) ImageView imageView;

    private SeriesItem seriesItem;

    /**
     * The constructor inflates the content right away, so onFinishInflate can find
     * series_header_banner_image when it binds.
     */
    public SeriesBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        inflate(getContext(), R.layout.tv_series_banner, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        MainApplication.inject(this);
    }

    public void setSeriesItem(@Nullable SeriesItem seriesItem) {
        this.seriesItem = seriesItem;
        // A null item is stored but nothing is reloaded, so whatever image was shown before stays
        // on screen.
        if (seriesItem != null) {
            bindImage();
        }
    }

    public void setImageModule(Module imageModule) {

    }

    /**
     * Returning false from both callbacks keeps Glide's default handling: failures go on to the
     * target, and the tinted resource is still set into imageView with the fade-in.
     */
    private class SeriesBannerTintListener implements RequestListener<String, GlideDrawable> {

        @Override
        public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                   boolean isFirstResource) {
            return handleLoadFailure(e, model, target, isFirstResource);
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, String model,
                                       Target<GlideDrawable> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            return tintDrawable(resource, model, target, isFromMemoryCache, isFirstResource);
        }

        public boolean handleLoadFailure(Exception e, String model,
                                         Target<GlideDrawable> target, boolean isFirstResource) {
            return false;
        }

        public boolean tintDrawable(GlideDrawable resource, String model,
                                    Target<GlideDrawable> target,
                                    boolean isFromMemoryCache, boolean isFirstResource) {
            // The same fixed tv_series_details_banner_tint color is used for every load.
            int color = ContextCompat.getColor(imageView.getContext(), R.color.tv_series_details_banner_tint);
            if (resource != null) {
                // mutate() keeps the filter off other drawables that share this one's cached
                // state. SRC_ATOP colors only the image's opaque pixels.
                Drawable mutableDrawable = resource.mutate();
                mutableDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            }
            return false;
        }
    }

    private void bindImage() {
        int imageWidth = CardSizes.getMaxWidth("ENT_M010_CCANTV");
        String imageUrl = null;
        // When hasImage is false, imageUrl stays null and the warning branch runs instead of a
        // load.
        if (seriesItem.hasImage()) {
            imageUrl = seriesItem.getTvCardData(CardImageKeys.getImageKeys("ENT_M010_CCANTV"), null).getImageUrl();
        }
        if (imageUrl == null) {
            Timber.w(missingImageMessage, seriesItem.getTitle());
        } else {
            // The chosen URL is rewritten to the layout key's maximum width with default quality,
            // so the image is fetched no wider than the banner needs.
            String urlToUse = ImageUrls.withWidthAndDefaultQuality(imageUrl, imageWidth);
            Glide.with(imageView.getContext())
                    .load(urlToUse)
                    .animate(R.anim.tv_series_banner_fade_in)
                    .listener(new SeriesBannerTintListener())
                    .into(imageView);
        }
    }
}
