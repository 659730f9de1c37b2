/*
 * Starts the app against a ContentServer and scrolls the featured grid's RecyclerView to check how
 * the toolbar and tab strip move and restyle. The positions come from getY, compared within a
 * pixel, and the tab colour comes from the Featured tab's text.
 */
package com.quadafen.android.me;

import static com.quadafen.android.me.AppStartTest.await;
import static com.quadafen.android.me.AppStartTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.cache.AppPreferences;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ContentServer;

/** The home screen's toolbar and tabs, which slide away as a zone's list scrolls beneath them. */
@RunWith(RobolectricTestRunner.class)
public class HeaderScrollTest {
    private final ContentServer server = new ContentServer(new File("stubs/server/data"));

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void scrollingAZoneSlidesTheToolbarAndTabsAwayAndScrollingBackBringsThemBack() throws Exception {
        // The server starts and the terms are marked accepted before the activity is built, so
        // setup goes straight to the home screen.
        server.start(ContentServer.PORT);
        AppPreferences.setBalaUpdateDate("2026-12-01");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(activity, "New Season", "The Premiere"));
        View toolbar = activity.findViewById(R.id.toolbar);
        View tabs = activity.findViewById(R.id.tab_strip);
        // Uses the grid search from GridZoneTest to reach the list of the zone that is shown.
        RecyclerView list = GridZoneTest.grid(activity.getWindow().getDecorView()).getRecyclerView();
        TextView featured = (TextView) AppHost.find(tabs, "Featured");
        // The list starts under the toolbar and tabs, which lie over it.
        assertEquals(0, toolbar.getY(), 0);
        assertEquals(toolbar.getHeight(), tabs.getY(), 1);
        // Position 0 is the spacer, so its bottom edge sits exactly under the toolbar and tabs
        // combined.
        assertEquals(toolbar.getHeight() + tabs.getHeight(), list.getLayoutManager().findViewByPosition(0).getBottom());
        assertNotEquals(Color.WHITE, featured.getCurrentTextColor());

        // Scrolling by a whole list height is more than the header's height, so both slide fully
        // away; with a 56-pixel toolbar and 48-pixel tabs, the toolbar ends at -104 and the tabs
        // at -48.
        list.scrollBy(0, list.getHeight());
        assertEquals(-(toolbar.getHeight() + tabs.getHeight()), toolbar.getY(), 1);
        assertEquals(-tabs.getHeight(), tabs.getY(), 1);
        // Hidden, the toolbar drops down: the tabs take the colours of tabs in the toolbar.
        assertEquals(Color.WHITE, featured.getCurrentTextColor());

        // Scrolling back by twice the height overshoots the top, so the list stops at its start
        // and both views return to their first positions.
        list.scrollBy(0, -2 * list.getHeight());
        assertEquals(0, toolbar.getY(), 0);
        assertEquals(toolbar.getHeight(), tabs.getY(), 1);
    }
}
