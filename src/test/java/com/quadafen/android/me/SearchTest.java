/*
 * Runs the drawer's search end to end against the stub content server. MainActivity starts on the
 * home feed, the drawer opens to the search screen, and queries typed into the search field return
 * result cards or a message that there are none. The await, shows and tap helpers from
 * AppStartTest poll and touch the view tree. The server is stopped in finally, so the port is
 * freed even when an assert fails.
 */
package com.quadafen.android.me;

import static com.quadafen.android.me.AppStartTest.await;
import static com.quadafen.android.me.AppStartTest.shows;
import static com.quadafen.android.me.AppStartTest.tap;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.cache.AppPreferences;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ContentServer;

/** The drawer's search: a query's results as cards that open their screens, or none. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Starts a search the way the soft keyboard's search key would, by setting the text and
     * sending IME_ACTION_SEARCH to the field.
     */
    private static void search(Activity activity, String query) {
        EditText field = activity.findViewById(R.id.search_query);
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aQueryShowsItsResultsThatOpenTheirScreensOrSaysThereAreNone() throws Exception {
        // A set BalaUpdateDate lets the start go straight to the home feed; with an empty one the
        // terms roadblock shows first.
        AppPreferences.setBalaUpdateDate("2026-12-01");
        ContentServer server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            await(() -> shows(activity, "The Premiere"));
            ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
            await(() -> shows(activity, "Search"));
            tap(activity, "Search");
            await(() -> activity.findViewById(R.id.search_query) != null);

            search(activity, "night");
            await(() -> shows(activity, "Night Shift"));
            assertFalse(shows(activity, "The Premiere"));
            tap(activity, "Night Shift");
            await(() -> shows(activity, "More like Night Shift"));
            // Back from the series screen returns to the search screen with its query and results
            // still shown.
            activity.onBackPressed();
            await(() -> shows(activity, "night", "Night Shift"));

            // A query with no hits replaces the earlier cards with the No results text.
            search(activity, "zzz");
            await(() -> shows(activity, "No results."));
            assertFalse(shows(activity, "Night Shift"));
        } finally {
            server.stop();
        }
    }
}
