/*
 * Builds ViewPager pages from a list of tabs, each holding either a feed Zone or a ready Blueprint
 * with a title. instantiateItem creates a child Mortar scope for the tab's screen, inflates its
 * view in that scope's context, adds it to the container and keeps it by position; destroyItem
 * reverses this by removing the view and destroying its child scope. Zone tabs are turned into
 * screens through ScreenBuilder, with the Bundle from setState() passed as arguments, so
 * setState() must come before the pages are instantiated. Each change to the tab list calls
 * notifyDataSetChanged().
 */
package com.quadafen.android.me.adapters.lists;

import timber.log.Timber;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.ScreenBuilder;
import com.quadafen.android.me.models.feed.Zone;
import com.quadafen.android.me.ui.widgets.tabs.SlidingTabStrip;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import flow.Layouts;
import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;

public class TabPagerAdapter extends PagerAdapter implements SlidingTabStrip.TabProvider {

    /**
     * Views currently attached, keyed by page position; instantiateItem adds entries and
     * destroyItem removes them.
     */
    private final SparseArray<View> pageViews = new SparseArray<>();

    private final List<TabItem> tabs = new ArrayList<>();

    private Bundle savedState;

    public TabPagerAdapter() {
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        String title;

        // With no tabs the title is the empty string instead of an index error.
        if (tabs.size() > 0) {
            TabItem tabItem = tabs.get(position);

            title = tabItem.isZone() ? tabItem.getZone().getHeaderText() : tabItem.getTitle();
        } else {
            title = "";
        }

        return title;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        MortarScope parentScope = Mortar.getScope(container.getContext());

        View page = null;

        // With a destroyed parent scope no child can be created, so no page is added and null is
        // returned.
        if (parentScope.isDestroyed()) {
            Timber.w("InstantiateItem @ position " + position + " failed, containing scope already destroyed.");
        } else {
            TabItem tabItem = tabs.get(position);

            MortarScope childScope;
            Blueprint screen;

            if (tabItem.isZone()) {
                Zone zone = tabItem.getZone();

                try {
                    screen = new ScreenBuilder()
                            .withZone(zone)
                            .withArgs(savedState)
                            .build();
                } catch (ClassNotFoundException e) {
                    Timber.e(e.getMessage());

                    // The tab gets no page and nothing is stored in pageViews for this position.
                    return null;
                }
            } else {
                // TabItem is Screen...
                screen = tabItem.getScreen();
            }

            // Returns the existing child scope for this screen or creates one.
            childScope = parentScope.requireChild(screen);
            // The page view is inflated with a context bound to the child scope.
            Context childContext = childScope.createContext(container.getContext());

            page = Layouts.createView(childContext, screen);

            container.addView(page);

            pageViews.append(position, page);
        }

        return page;
    }

    /**
     * Get in-memory view for a position in current adapter, or null if none is held.
     */
    public View getViewAt(final int position) {
        return pageViews.get(position);
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object object) {
        // The page is found by position, not by the object argument, so only views recorded by
        // instantiateItem are removed.
        View view = pageViews.get(position);

        if (view != null) {
            pageViews.remove(position);
            container.removeView(view);

            // The child scope is found from the view's context, which was created by that scope in
            // instantiateItem.
            MortarScope childScope = Mortar.getScope(view.getContext());
            Mortar.getScope(container.getContext()).destroyChild(childScope);
        }
    }

    public void setZones(final List<Zone> zones) {
        // Replaces all tabs; a null list leaves the adapter empty.
        tabs.clear();
        tabs.addAll(createTabs(zones));

        notifyDataSetChanged();
    }

    public void addZone(final Zone zone) {
        tabs.add(createTab(zone));

        notifyDataSetChanged();
    }

    public void addScreen(final Blueprint screen, final String title) {
        tabs.add(createTab(screen, title));

        notifyDataSetChanged();
    }

    private static List<TabItem> createTabs(final Collection<Zone> zones) {
        List<TabItem> tabs = new ArrayList<>();

        // A null collection gives an empty list.
        if (zones != null) {
            for (Zone zone : zones) {
                tabs.add(createTab(zone));
            }
        }

        return tabs;
    }

    private static TabItem createTab(final Zone zone) {
        return new TabItem(zone);
    }

    private static TabItem createTab(final Blueprint screen, final String title) {
        return new TabItem(screen, title);
    }

    public void setState(Bundle state) {
        // Only zone pages instantiated after this call receive the new arguments.
        savedState = state;
    }

    public void clear() {
        tabs.clear();

        notifyDataSetChanged();
    }

    @Override
    public View createPageView(final ViewGroup container, final int viewType) {
        // Each tab in the strip uses the tab_pager layout, whatever the view type.
        return LayoutInflater.from(container.getContext())
                .inflate(R.layout.tab_pager, container, false);
    }

    @Override
    public void onTabSelected(final View v) {
    }

    @Override
    public void onTabDeselected(final View v) {
    }

    /**
     * Tab item holds either a Zone or a screen with a title.
     */
    private static class TabItem {

        /**
         * Exactly one of zone and screen is set, depending on the constructor used.
         */
        private final Zone zone;
        private final Blueprint screen;
        private final String title;

        public TabItem(final Zone zone) {
            this.zone = zone;
            screen = null;
            title = null;
        }

        public TabItem(final Blueprint screen, final String title) {
            this.screen = screen;
            zone = null;
            this.title = title;
        }

        public boolean isZone() {
            return zone != null;
        }

        public boolean isScreen() {
            return screen != null;
        }

        public Blueprint getScreen() {
            return screen;
        }

        public Zone getZone() {
            return zone;
        }

        public String getTitle() {
            return title;
        }

    }

}
