/*
 * Stacks a series header above the base screen's module rows, then loads the series item named by
 * the screen id to fill the header's banner. The load is held until the view is destroyed, and the
 * header gets its own margin adjuster so it moves with the rows.
 */
package com.quadafen.android.me.tv.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.contentitems.SeriesItem;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.repositories.specs.EntitySpec;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.tv.loaders.ItemFeedLoader;
import com.quadafen.android.me.tv.ui.animation.margin.MarginAdjuster;
import com.quadafen.android.me.tv.ui.animation.margin.SeriesHeaderMarginAdjuster;
import com.quadafen.android.me.tv.ui.views.SeriesBanner;
import com.quadafen.android.me.tv.ui.views.SeriesHeader;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

/**
 * A series' screen: its banner over its rows of episodes and clips. The screen's id is the
 * series' link "series/shortId", whose item feed gives the banner's image; the banner moves with
 * the nav column.
 */
public class SeriesDetailFragment extends TvGridFragment {
    private SeriesHeader header;
    private Subscription seriesLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        // The base view is built first, so its modules column and adjuster exist before being
        // wrapped here.
        View rows = super.onCreateView(inflater, container, state);
        LinearLayout screen = new LinearLayout(inflater.getContext());
        screen.setOrientation(LinearLayout.VERTICAL);
        header = (SeriesHeader) inflater.inflate(R.layout.tv_series_header, screen, false);
        screen.addView(header);
        // Height zero with weight one gives the rows all the space left under the header.
        screen.addView(rows, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        final SeriesBanner banner = (SeriesBanner) header.findViewById(R.id.tv_series_banner);
        // Example: an id "series/abc123?x=1" loses its query, then splits into ["series",
        // "abc123"]; the first part picks the item type and the last part is the id.
        String[] link = ((ScreenFeed) getArguments().getParcelable("screen_feed")).getScreen().getId().split("\\?")[0].split("/");
        seriesLoad = new ItemFeedLoader(inflater.getContext())
                .loadFeed(new EntitySpec().setId(link[link.length - 1]).setItemClass(ItemType.fromString(link[0])))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(feed -> {
                    // Only a series item fills the banner; any other item in the feed is ignored.
                    if (feed.getItem() instanceof SeriesItem) {
                        banner.setSeriesItem((SeriesItem) feed.getItem());
                    }
                }, error -> Timber.w(error, "No series for the banner"));
        return screen;
    }

    @Override
    public void onDestroyView() {
        // Stops the banner load so its callback cannot reach a destroyed view.
        Subscriptions.unsubscribeAll(seriesLoad);
        super.onDestroyView();
    }

    @Override
    public List<MarginAdjuster> getAdjusters() {
        List<MarginAdjuster> adjusters = super.getAdjusters();
        // The header is set only after the base view has set its modules column, so when it is
        // non-null the base list is a mutable ArrayList rather than the immutable empty list.
        if (header != null) {
            adjusters.add(new SeriesHeaderMarginAdjuster(header));
        }
        return adjusters;
    }
}
