/*
 * Pager adapter that keeps every page in step with the height published by a HeaderScroller.
 * RecyclerView pages get a spacer header set to that height and are scrolled to the top on each
 * change. They also share one TabScrollListener, which reads recyclers from the position-keyed
 * BiMap given to it at construction. Other ViewGroup pages get the height as their first child's
 * top margin instead. Subscriptions are stored per page view. destroyItem unsubscribes them and,
 * for recycler pages, removes the map entry and clears the recycler's scroll listeners.
 */
package com.quadafen.android.me.adapters.tabs;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.functions.Action1;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;
import com.quadafen.android.me.actionbar.state.HeaderScroller;
import com.quadafen.android.me.actionbar.state.TabScrollListener;
import com.quadafen.android.me.adapters.base.SpacerHeaderAdapter;
import com.quadafen.android.me.adapters.lists.ViewPagerAdapter;

public class ScrollAwareTabAdapter extends ViewPagerAdapter {
    /**
     * A Guava BiMap rejects a value already bound to another key. Putting the same RecyclerView
     * under a second position throws IllegalArgumentException.
     */
    private final BiMap<Integer, RecyclerView> scopeByPosition = HashBiMap.create();

    /**
     * Keyed by the page view, which is the object instantiateItem returns and the pager later
     * hands to destroyItem as o.
     */
    private final Map<View, Subscription> subscriptions = new HashMap<View, Subscription>();

    private final HeaderScroller bus;
    private final TabScrollListener scrollListener;

    public ScrollAwareTabAdapter(HeaderScroller bus) {
        this.bus = bus;

        scrollListener = new TabScrollListener(scopeByPosition, bus);
    }

    @Override public Object instantiateItem(final ViewGroup container, int position) {
        final View view = (View) super.instantiateItem(container, position);

        //We expect either a RecyclerView (which needs to have scroll handlers attached),
        //or a flat subtyped of ViewGroup, which we only need to add margins to.
        if (view instanceof RecyclerView) {
            bindRecycler((RecyclerView) view, position);
        } else if (view instanceof ViewGroup) {
            applyTopMargin((ViewGroup) view);
        }

        return view;
    }

    private void bindRecycler(final RecyclerView recycler, final int position) {
        final SpacerHeaderAdapter spacer = SpacerHeaderAdapter.wrap(recycler);

        subscriptions.put(recycler, bus.observeHeight().subscribe(new Action1() {
            @Override public void call(Object o) {
                onHeightChanged((Integer) o);
            }

            public void onHeightChanged(Integer height) {
                spacer.setHeight(height);
                //Scroll back to top in case we were scrolled when we changed height.
                recycler.scrollToPosition(0);
            }
        }));
        recycler.addOnScrollListener(scrollListener);

        scopeByPosition.put(position, recycler);
    }

    private void applyTopMargin(final ViewGroup container) {
        subscriptions.put(container, bus.observeHeight().subscribe(new Action1() {
            @Override public void call(Object o) {
                onOffsetChanged((Integer) o);
            }

            public void onOffsetChanged(Integer offset) {
                // An empty container has nothing to offset, so the emission is ignored.
                if (container.getChildCount() == 0) {
                    return;
                }

                final View child = container.getChildAt(0);
                final ViewGroup.LayoutParams params = child.getLayoutParams();

                // A child whose layout params carry no margins is left unchanged.
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    final ViewGroup.MarginLayoutParams layoutParams =
                        (ViewGroup.MarginLayoutParams) params;

                    // The offset is set as the top margin, not added. Values of 100 and
                    // then 120 leave a margin of 120 above the child.
                    layoutParams.setMargins(layoutParams.leftMargin,
                        offset,
                        layoutParams.rightMargin, layoutParams.bottomMargin);
                    child.setLayoutParams(layoutParams);
                }
            }
        }));
    }

    @Override public void destroyItem(final ViewGroup container, final int position,
        final Object o) {
        // Read before super.destroyItem runs. It decides whether bindRecycler put an entry for
        // this position that now has to be removed.
        final boolean wasRecycler = getViewAt(position) instanceof RecyclerView;

        super.destroyItem(container, position, o);

        final Subscription subscription = subscriptions.remove(o);
        if (subscription != null) {
            subscription.unsubscribe();
        }

        if (wasRecycler) {
            // Removes the recycler stored for this position. clearOnScrollListeners then drops
            // every listener on it, including the shared scrollListener.
            scopeByPosition.remove(position).clearOnScrollListeners();
        }
    }

    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return scrollListener.getPageListener();
    }
}
