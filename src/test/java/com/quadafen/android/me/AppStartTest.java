/*
 * Drives MainActivity under Robolectric against a ContentServer that serves the files under
 * stubs/server/data, and checks what the screen shows by polling the visible view tree for exact
 * texts. The static helpers await, shows and tap are shared with GridZoneTest and
 * HeaderScrollTest. The server field stays null until startServer runs, so a test can build the
 * activity first and start the server later, as the retry test does. The @After method stops
 * whichever server was started.
 */
package com.quadafen.android.me;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.RealTime;
import com.quadafen.android.me.cache.AppPreferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import server.ContentServer;

/**
 * The app from its start, as MainActivity runs it against the content server: the home screen,
 * the drawer and its navigation, and the retry dialog while the server is down.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * Null until startServer runs; the retry test builds the activity while it is still null.
     */
    private ContentServer server;

    /** A returning user: the terms roadblock was accepted at an earlier start. */
    @Before
    public void acceptTerms() {
        AppPreferences.setBalaUpdateDate("2026-12-01");
    }

    @After
    public void stop() {
        // Needed because a test can fail before startServer is reached, leaving the field null.
        if (server != null) {
            server.stop();
        }
    }

    private void startServer() throws Exception {
        // start returns the server itself, so the field holds the running instance that @After
        // stops; the relative path resolves against the working directory.
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
    }

    /**
     * Turns a false result from RealTime.await, meaning the condition never held, into a failed
     * assertion.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(RealTime.await(condition));
    }

    /**
     * Walks the tree depth first and appends the text of each TextView, including subclasses such
     * as buttons; a view that is not VISIBLE cuts off its whole subtree, so a visible child under
     * a gone parent is not collected.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    texts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
        return out;
    }

    /**
     * True when each wanted string equals some collected text exactly; order does not matter, and
     * with no arguments the result is always true because the list is empty.
     */
    static boolean shows(Activity activity, String... wanted) {
        return texts(activity.getWindow().getDecorView(), new ArrayList<>()).containsAll(List.of(wanted));
    }

    static void tap(Activity activity, String text) {
        View view = AppHost.find(activity.getWindow().getDecorView(), text);
        // Climbs from the view holding the text to the nearest clickable ancestor, since a label
        // usually sits inside a clickable row; the text's view or one of its ancestors must be
        // clickable.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    @Test
    public void theAppStartsOnTheHomeScreenWithTheServersItems() throws Exception {
        startServer();
        // setup() takes the activity through create, start, resume and visible, so its first feed
        // request is already under way.
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(activity, "Home", "Featured", "Latest Episodes", "The Premiere"));
    }

    @Test
    public void theDrawerListsTheNavigationFeedAndItsEntriesNavigateAndBackReturns() throws Exception {
        startServer();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The drawer is opened without animation, so its entries are visible on the next check
        // instead of after a slide.
        await(() -> shows(activity, "The Premiere"));
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        await(() -> shows(activity, "Shows", "Search", "Settings"));

        tap(activity, "Shows");
        await(() -> shows(activity, "All Shows", "Backstage"));
        tap(activity, "Backstage");
        await(() -> shows(activity, "More like Backstage"));
        activity.onBackPressed();
        // Both halves in one condition: the detail screen's text must be gone, not merely the
        // list's text present again.
        await(() -> shows(activity, "All Shows") && !shows(activity, "More like Backstage"));
    }

    @Test
    public void withTheServerDownTheRetryDialogShowsAndRetryLoadsOnceItIsUp() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no server running the first load fails, and the test waits for the retry dialog to
        // be showing.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The server must be up before the retry button is clicked, otherwise the retry fails
        // again.
        startServer();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> shows(activity, "Home", "The Premiere"));
    }
}
