/*
 * Turns a layout resource id, as chosen by LayoutResolver, into the view holder that binds that
 * layout. Some holders are built here around a view from inflateLayout, while others come from a
 * static create(parent) on the holder class. Any id without a case, including NO_LAYOUT and
 * item_generic_error, is logged with a stack trace and shown as a GenericErrorViewHolder, so an
 * unmapped layout appears as an error card instead of a crash. A layout added to a lookup table
 * needs a case here to be shown as intended.
 */
package com.quadafen.android.me.layouts;

import timber.log.Timber;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.adapters.base.BaseViewHolder;
import com.quadafen.android.me.ui.elements.ContentDetailViewHolder;
import com.quadafen.android.me.ui.elements.ContentViewHolder;
import com.quadafen.android.me.ui.elements.ContinueWatchingViewHolder;
import com.quadafen.android.me.ui.elements.CrossPromoCardViewHolder;
import com.quadafen.android.me.ui.elements.EmptyContinueViewHolder;
import com.quadafen.android.me.ui.elements.EmptyFavoritesViewHolder;
import com.quadafen.android.me.ui.elements.ErrorRetryViewHolder;
import com.quadafen.android.me.ui.elements.FavoriteSeriesViewHolder;
import com.quadafen.android.me.ui.elements.GenericErrorViewHolder;
import com.quadafen.android.me.ui.elements.MovieViewHolder;
import com.quadafen.android.me.ui.elements.NoSearchResultsViewHolder;
import com.quadafen.android.me.ui.elements.PromoCardViewHolder;
import com.quadafen.android.me.ui.elements.PromoFeaturedViewHolder;
import com.quadafen.android.me.ui.elements.PromoPosterViewHolder;
import com.quadafen.android.me.ui.elements.SeriesViewHolder;
import com.quadafen.android.me.ui.elements.SpinnerViewHolder;

/**
 * Factory for view holders.
 */
public class ViewHolderFactory {

    /**
     * Create a new view holder for a given layout and parent.
     *
     * @return The view holder.
     */
    public BaseViewHolder createViewHolder(final int resource, final ViewGroup parent) {
        // Each branch, default included, assigns this exactly once.
        BaseViewHolder viewHolder;
        // A switch can use R.layout ids because, in an application module, they are compile-time
        // constants.
        switch (resource) {
            case R.layout.item_error_retry:
                // Holders built through create(parent) do their own inflation, so the resource id
                // is not passed to them.
                viewHolder = ErrorRetryViewHolder.create(parent);
                break;
            case R.layout.item_promo_featured:
                viewHolder = new PromoFeaturedViewHolder(inflateLayout(resource, parent));
                break;
            case R.layout.item_promo_card:
                viewHolder = new PromoCardViewHolder<>(inflateLayout(resource, parent));
                break;
            case R.layout.item_promo_poster:
                viewHolder = new PromoPosterViewHolder(inflateLayout(resource, parent));
                break;
            case R.layout.item_continue_watching:
                viewHolder = ContinueWatchingViewHolder.create(parent);
                break;
            case R.layout.item_empty_continue_watching:
                viewHolder = EmptyContinueViewHolder.create(parent);
                break;
            case R.layout.item_cross_promo_card:
                viewHolder = new CrossPromoCardViewHolder(inflateLayout(resource, parent));
                break;
            case R.layout.item_no_search_results:
                viewHolder = NoSearchResultsViewHolder.create(parent);
                break;
            case R.layout.item_empty_favorites:
                viewHolder = EmptyFavoritesViewHolder.create(parent);
                break;
            case R.layout.item_series:
                viewHolder = new SeriesViewHolder(inflateLayout(resource, parent));
                break;
            case R.layout.item_movie:
                viewHolder = new MovieViewHolder(inflateLayout(resource, parent));
                break;
            case R.layout.item_series_favorite:
                viewHolder = new FavoriteSeriesViewHolder(inflateLayout(resource, parent));
                break;
            // Four detail layouts share one holder class: styled or plain, each light or dark. The
            // layout inflated alone decides which variant appears.
            case R.layout.item_content_styled_details:
            case R.layout.item_content_styled_details_dark:
            case R.layout.item_content_details:
            case R.layout.item_content_details_dark:
                viewHolder = new ContentDetailViewHolder(inflateLayout(resource, parent));
                break;
            // The dark and light content layouts likewise share ContentViewHolder.
            case R.layout.item_content_dark:
            case R.layout.item_content:
                viewHolder = new ContentViewHolder(inflateLayout(resource, parent));
                break;
            case R.layout.item_spinner:
                viewHolder = SpinnerViewHolder.create(parent);
                break;
            // Reached by NO_LAYOUT (0) after a lookup miss, and by ERROR_LAYOUT from
            // LayoutResolver for items without an entity type. The new Exception is only a way to
            // put the caller's stack trace in the log.
            default:
                Timber.e(
                        new Exception(),
                        "Unmapped item view holder for resource id: %d, returning a default view",
                        resource
                );
                // The error layout is inflated in place of the requested one, so the caller still
                // gets a usable holder.
                viewHolder = new GenericErrorViewHolder(inflateLayout(R.layout.item_generic_error, parent));
        }

        return viewHolder;
    }

    /**
     * Inflates a new view given the resource id.
     *
     * @param resource The id of the view to inflate.
     * @return The new view.
     */
    private View inflateLayout(final int resource, final ViewGroup parent) {
        // The parent supplies LayoutParams for the inflated root. Passing false leaves attaching
        // the view to the caller, because inflating with attachToRoot true would return the parent
        // instead of the item view.
        return LayoutInflater.from(parent.getContext())
                .inflate(
                        resource,
                        parent,
                        false
                );
    }
}
