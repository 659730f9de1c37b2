/*
 * Base for Robolectric tests that drive the whole app. Each instance starts the stub content
 * server on its fixed port from the stubs data folder, sets a stored preference, builds
 * MainActivity through its setup lifecycle and marks the network up; the @After hook stops the
 * server. Subclasses find views by their shown text, tap them or drawer entries, wait for the
 * video screen's player and step the clock through RealTime so playback moves on. The player's
 * content events go into a shared list that playing() clears and refills, and engaged() reads the
 * lines logged under the Apptentive tag.
 */
package com.quadafen.android.me.video;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.mtvn.logoandroid.R;
import com.quadafen.android.RealTime;
import com.quadafen.android.me.AppHost;
import com.quadafen.android.me.MainActivity;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.PlayheadPosition;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import server.ContentServer;

/**
 * The app from its start on the content server, with what a test needs to tap its items and follow
 * its video screen's player.
 */
public abstract class AppPlayback {
    protected final ContentServer server;
    protected final Activity activity;
    /**
     * Filled from the player's listener callbacks and read by the test's polling, so it is a
     * thread-safe copy-on-write list.
     */
    protected final List<String> events = new CopyOnWriteArrayList<>();

    protected AppPlayback() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        // Set before the activity is built, so the activity already has it as it starts.
        AppPreferences.setBalaUpdateDate("2026-12-01");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.networkUp(activity);
    }

    @After
    public void stop() {
        server.stop();
    }

    protected View root() {
        return activity.getWindow().getDecorView();
    }

    protected View find(String text) {
        return AppHost.find(root(), text);
    }

    /** Taps the view showing the text, scrolling the lists until it shows. */
    protected void tap(String text) throws InterruptedException {
        // A one-element array lets the lambda keep a poll count; every 50th poll scrolls the lists
        // once, so an item below the visible part can come into view.
        int[] polls = {0};
        RealTime.await(() -> {
            if (++polls[0] % 50 == 0) {
                AppHost.scroll(root());
            }
            return find(text) != null;
        });
        View item = find(text);
        assertNotNull(text, item);
        // The found view is often a text label inside a row; climbing to the first clickable
        // parent clicks the row that handles the tap.
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
    }

    /**
     * Opens the drawer at the start edge without animation, then waits for the entry's text before
     * tapping it.
     */
    protected void openFromDrawer(String entry) throws InterruptedException {
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        AppHost.await(() -> find(entry) != null);
        tap(entry);
    }

    protected VideoPlaybackController player() {
        // getValue expects a player to be shown, so callers use this once the video screen has
        // one, as playing() makes sure.
        return AppHost.player(root()).getValue();
    }

    /**
     * Waits for the video screen's player to play the item, and records its content events from
     * the player's start, before the item can have started.
     */
    protected VideoPlaybackController playing(String description) throws InterruptedException {
        AppHost.await(() -> AppHost.player(root()).isPresent());
        // Cleared after the player appears and before binding, so events from an earlier item
        // don't count toward this one.
        events.clear();
        VideoPlaybackController player = player();
        player.bind(new ContentItemListener() {
            @Override
            public void didPlay(PlayheadPosition position) {
                events.add("playing");
            }

            @Override
            public void didEndContentItem(ContentItem content, boolean natural) {
                events.add("ended " + content.getContentId().getMgid());
            }
        });
        // Returns only when the item's description shows and at least one play event has come in.
        AppHost.await(() -> find(description) != null && events.contains("playing"));
        return player;
    }

    protected long position() {
        // Whole seconds into the current item, truncated; -1 with no item, which keeps checks such
        // as position() >= 2 false.
        return player().getCurrentContentItem().map(item -> player().getPlayheadPosition().toAbsolute(item).timeIn(TimeUnit.SECONDS)).orElse(-1L);
    }

    /** Lets this many seconds of the app's clock pass, a second at a time. */
    protected void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            // With no player shown, null is handed on and the clock step still happens.
            RealTime.pass(AppHost.player(root()).orElse(null), Duration.ofSeconds(1));
            // The short real sleep lets the app's other threads run between simulated seconds.
            Thread.sleep(20);
        }
    }

    protected void passUntil(java.util.function.BooleanSupplier condition, int seconds) throws InterruptedException {
        // Stops as soon as the condition holds; otherwise gives it at most this many simulated
        // seconds, so passUntil(c, 20) allows 20, and the final assert fails the test on a
        // timeout.
        for (int i = 0; i < seconds && !condition.getAsBoolean(); i++) {
            pass(1);
            Thread.sleep(80);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static List<String> engaged() {
        // The messages only, such as "engage full_episode_start", which the tests look for.
        return ShadowLog.getLogsForTag("Apptentive").stream().map(log -> log.msg).collect(Collectors.toList());
    }
}
