package com.quadafen.android.me.layouts;

import android.content.res.Resources;
import android.support.annotation.LayoutRes;

import com.mtvn.logoandroid.R;

/**
 * Resolver for getting how many parts to span.
 */
public class SpanSizeResolver {

    /**
     * Minimum spans to be allowed for
     * the {@link #spanCount} parameter.
     */
    public static final int MIN_SPAN_SIZE = 1;
    /**
     * Default fall back span size.
     */
    public static final int DEFAULT_SPAN_SIZE = 1;
    private Resources resources;
    private int spanCount;

    /**
     * Constructor and since no span count
     * is present it will use {@link #DEFAULT_SPAN_SIZE}.
     *
     * @param resources A resources object.
     */
    public SpanSizeResolver(final Resources resources) {
        this(resources, DEFAULT_SPAN_SIZE);
    }

    /**
     * Constructor and can assign the
     * span count.
     *
     * @param resources A resources object.
     * @param spanCount A span count.
     */
    public SpanSizeResolver(final Resources resources, final int spanCount) {
        // spanCount is stored as given and is not checked against MIN_SPAN_SIZE.
        this.resources = resources;
        this.spanCount = spanCount;
    }

    /**
     * Pulls back how big the layout spans.
     *
     * @param layout The layout resource id.
     * @return The number of spans the layout covers.
     */
    public int getSpanSize(@LayoutRes final int layout) {
        // Layouts not listed below take one span.
        int spanSize = 1;

        switch (layout) {
            // those cells that use the complete width
            case R.layout.item_empty_continue_watching:
            case R.layout.item_spinner:
            case R.layout.item_no_search_results:
            case R.layout.item_error_retry:
            case R.layout.item_empty_favorites:
            case R.layout.item_promo_featured:
            case R.layout.item_generic_error:
                // Full size
                spanSize = spanCount;
                break;
            case R.layout.item_promo_poster:
                // Promo span sizes come from resources, so they can vary by configuration. They
                // are not clamped to spanCount.
                spanSize = resources.getInteger(R.integer.promo_item_portrait_span_size);
                break;
            case R.layout.item_promo_card:
                spanSize = resources.getInteger(R.integer.promo_item_landscape_span_size);
                break;
            default:
                // Fall through
        }
        return spanSize;
    }
}
