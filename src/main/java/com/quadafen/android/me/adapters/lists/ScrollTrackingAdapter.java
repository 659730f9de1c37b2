/*
 * Pager adapter that gives each RecyclerView page a spacer header sized to the summed height of
 * the ViewPairScroller's views, and attaches one shared scroll listener. The
 * RecyclerScrollListener receives the position-keyed recycler map at construction and reads the
 * same map instance, so it sees pages as they are added and removed. instantiateItem registers a
 * page's height subscription and recycler under its position, and destroyItem unsubscribes and
 * unregisters them.
 */
package com.quadafen.android.me.adapters.lists;

import rx.Subscription;
import rx.functions.Action1;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadafen.android.me.adapters.base.SpacerHeaderAdapter;
import com.quadafen.android.me.motion.ViewPairScroller;
import com.quadafen.android.me.motion.scrollsync.PageSyncListener;
import com.quadafen.android.me.scrollsync.RecyclerScrollListener;
import com.quadafen.android.me.ui.ViewObservables;

import java.util.LinkedHashMap;
import java.util.Map;

public class ScrollTrackingAdapter extends ViewPagerAdapter {
    /**
     * Passed by reference to the scroll listener. LinkedHashMap keeps the recyclers in the order
     * their pages were created.
     */
    private final Map<Integer, RecyclerView> recyclersByPosition = new LinkedHashMap<>();

    private final Map<Integer, Subscription> heightSubscriptionsByPosition = new LinkedHashMap<>();

    private final ViewPairScroller screenProvider;
    private final RecyclerScrollListener scrollListener;

    public ScrollTrackingAdapter(final ViewPairScroller screenProvider) {
        this.screenProvider = screenProvider;

        scrollListener = new RecyclerScrollListener(recyclersByPosition, screenProvider);
    }

    @Override public Object instantiateItem(final ViewGroup container, int position) {
        final View view = (View) super.instantiateItem(container, position);

        // Only RecyclerView pages are wired up. Any other view is returned as the superclass built
        // it.
        if (view instanceof RecyclerView) {
            bindRecycler((RecyclerView) view, position);
        }
        return view;
    }

    private void bindRecycler(final RecyclerView recycler, final int position) {
        final SpacerHeaderAdapter spacer = SpacerHeaderAdapter.wrap(recycler);

        final Subscription heightSubscription =
            ViewObservables.sumHeightList(screenProvider.getViews()).subscribe(new Action1() {
            @Override public void call(Object o) {
                onHeightChanged((Integer) o);
            }

            public void onHeightChanged(Integer height) {
                spacer.setHeight(height);
            }
        });
        // Keyed by position because destroyItem only has the position to find the subscription
        // with.
        heightSubscriptionsByPosition.put(position, heightSubscription);
        recycler.addOnScrollListener(scrollListener);

        recyclersByPosition.put(position, recycler);
    }

    @Override public void destroyItem(final ViewGroup container, final int position,
        final Object o) {
        super.destroyItem(container, position, o);

        final Subscription heightSubscription = heightSubscriptionsByPosition.remove(position);
        if (heightSubscription != null) {
            heightSubscription.unsubscribe();
        }
        final RecyclerView recycler = recyclersByPosition.remove(position);
        if (recycler != null) {
            // clearOnScrollListeners drops every scroll listener on this recycler, including the
            // shared scrollListener added in bindRecycler.
            recycler.clearOnScrollListeners();
        }
    }

    public PageSyncListener getPageChangeListener() {
        return scrollListener.getPageListener();
    }
}
