/*
 * Starts the app against a ContentServer, finds the home screen's featured grid and checks how its
 * GridLayoutManager sizes rows. The server object is built with the test instance but only listens
 * once the test calls start, and @After stops it.
 */
package com.quadafen.android.me;

import static com.quadafen.android.me.AppStartTest.await;
import static com.quadafen.android.me.AppStartTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.quadafen.android.me.adapters.base.SpacerHeaderAdapter;
import com.quadafen.android.me.adapters.lists.AbstractStateAdapter;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.ui.views.GridZoneView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ContentServer;

/** The home screen's featured grid, as the app lays it out and pages it. */
@RunWith(RobolectricTestRunner.class)
public class GridZoneTest {
    private final ContentServer server = new ContentServer(new File("stubs/server/data"));

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Depth-first search for the first GridZoneView whose isShown is true, that is, it and every
     * ancestor are visible; a hidden grid is skipped but its children are still searched, and null
     * means none was found.
     */
    static GridZoneView grid(View view) {
        if (view instanceof GridZoneView && view.isShown()) {
            return (GridZoneView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            GridZoneView found = grid(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void promoAndSpinnerRowsTakeTheWholeWidthAndTheNextPageIsAskedBeforeTheLastItem() throws Exception {
        server.start(ContentServer.PORT);
        // Set before the activity is built, so setup already finds the terms accepted.
        AppPreferences.setBalaUpdateDate("2026-12-01");
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(activity, "New Season", "The Premiere"));
        RecyclerView list = grid(activity.getWindow().getDecorView()).getRecyclerView();
        GridLayoutManager manager = (GridLayoutManager) list.getLayoutManager();

        // The featured zone's second page (items 5 to 7, after the spacer under the tabs) comes while
        // its first page's last item is not yet shown.
        await(() -> list.getAdapter().getItemCount() == 8);
        // With the spacer at 0, the first page at 1 to 4 and the second page at 5 to 7, the count
        // of 8 is reached while position 4, the first page's last item, is still off screen.
        assertTrue(manager.findLastVisibleItemPosition() < 4);
        // Widths are checked within 10 pixels: the promotion at position 1 spans the whole list,
        // and the item at position 2 takes half, sharing its row with another.
        assertEquals(list.getWidth(), manager.findViewByPosition(1).getWidth(), 10);
        assertEquals(list.getWidth() / 2, manager.findViewByPosition(2).getWidth(), 10);

        ((AbstractStateAdapter) ((SpacerHeaderAdapter) list.getAdapter()).getWrappedAdapter()).startLoading();
        // After startLoading, position 8 is the loading row appended after the 8 items, and it
        // spans the full span count, while the regular item at 7 spans 1.
        assertEquals(manager.getSpanCount(), manager.getSpanSizeLookup().getSpanSize(8));
        assertEquals(1, manager.getSpanSizeLookup().getSpanSize(7));
    }
}
