/*
 * Builds pager pages from a list of Mortar blueprints. instantiateItem takes a child of the
 * container's scope for the blueprint at that position, creates its view with Flow's Layouts and
 * adds the view to the container. destroyItem removes that view and destroys the child scope it
 * was created in. The page object returned to the pager is the view itself, which is why
 * isViewFromObject compares by equality. Titles and subtitles come from blueprints implementing
 * ScreenMetadata, with "-" for all others.
 */
package com.quadafen.android.me.adapters.tabs;

import flow.Layouts;
import mortar.Blueprint;
import mortar.Mortar;
import mortar.MortarScope;
import timber.log.Timber;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.quadafen.android.me.choreography.ScreenMetadata;
import com.quadafen.android.me.ui.widgets.tabs.SlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public abstract class TabPagerAdapter extends PagerAdapter implements SlidingTabStrip.TabViewListener {
    protected final List<Blueprint> items = new ArrayList<>();

    @Override public int getCount() {
        return items.size();
    }

    @Override public boolean isViewFromObject(final View view, final Object o) {
        return view.equals(o);
    }

    @Override public Object instantiateItem(final ViewGroup container, final int position) {
        // Stays null when the parent scope is already destroyed. In that case nothing is added and
        // the pager receives null as the page object.
        View view = null;
        final MortarScope parentScope = Mortar.getScope(container.getContext());
        //Nothing is inflated once the containing scope has been destroyed.
        if (parentScope.isDestroyed()) {
            Timber.w(
                "InstantiateItem @ position " + position + " failed, containing scope already " +
                    "destroyed.");
        } else {
            final Blueprint screen = items.get(position);

            // The child context carries the child scope, so the view and its children resolve that
            // scope. destroyItem later relies on this to find the scope again.
            final Context childContext =
                parentScope.requireChild(screen).createContext(container.getContext());

            view = Layouts.createView(childContext, screen);
            container.addView(view);
        }

        return view;
    }

    @Override public void destroyItem(final ViewGroup container, final int position,
        final Object o) {
        final View view = (View) o;
        final MortarScope parentScope = Mortar.getScope(container.getContext());
        // Found through the view's own context, which was created from the child scope in
        // instantiateItem.
        final MortarScope childScope = Mortar.getScope(view.getContext());

        // The view is detached from the container before its scope is destroyed.
        container.removeView(view);

        parentScope.destroyChild(childScope);
    }

    @Override public abstract View createView(ViewGroup container, int position);

    @Override public CharSequence getPageTitle(final int position) {
        // Only blueprints implementing ScreenMetadata have a slug. Any other blueprint is titled
        // "-".
        return (items.get(position) instanceof ScreenMetadata) ?
            ((ScreenMetadata) items.get(position)).getSlug() : "-";
    }

    public String getPageSubtitle(int position) {
        return (items.get(position) instanceof ScreenMetadata) ?
                ((ScreenMetadata) items.get(position)).getSubtitle() : "-";
    }

    @Override public void onTabAttached(final View tab) {

    }

    @Override public void onTabDetached(final View tab) {

    }

    public void addScreen(final Blueprint screen) {
        items.add(screen);
        notifyDataSetChanged();
    }

    public void removeScreen(final Blueprint screen) {
        // Removes the first equal blueprint. If none matches, the list stays the same but the
        // pager is still notified.
        items.remove(screen);
        notifyDataSetChanged();
    }

    public void clearScreens() {
        items.clear();
        notifyDataSetChanged();
    }

    public Blueprint getScreen(int position) {
        return items.get(position);
    }
}
