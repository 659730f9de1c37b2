/*
 * Checks three things about the tracker: it reorders the caller's plugin list in place into
 * heartbeat, analytics, player order; it refuses a null configuration with an Error; and it
 * accepts destroy twice without throwing.
 */
package com.adobe.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.adobe.media.core.plugin.Plugin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The heartbeat tracker wrapper: the caller's plugins are put in heartbeat, analytics, player
 * order, and a missing configuration is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTrackerTest {

    /**
     * Builds a plugin whose getName returns the given name, the only member the test reads.
     */
    private static Plugin named(String name) {
        return () -> name;
    }

    @Test
    public void pluginsAreOrderedAndAMissingConfigurationIsRefused() {
        // Wrapped in an ArrayList so the list can be reordered in place; the test asserts the
        // order it reads back after construction.
        List<Plugin> plugins = new ArrayList<>(Arrays.asList(named("player"), named("adobe-analytics"), named("adobe-heartbeat")));
        AnalyticsTracker tracker = new AnalyticsTracker(null, plugins);
        List<String> order = new ArrayList<>();
        for (Plugin plugin : plugins) {
            order.add(plugin.getName());
        }
        assertEquals(Arrays.asList("adobe-heartbeat", "adobe-analytics", "player"), order);

        try {
            tracker.configure(null);
            fail();
        } catch (Error expected) {
            assertEquals("Configuration object cannot be NULL.", expected.getMessage());
        }
        tracker.destroy();
        // A second destroy on a tracker that is already destroyed must return normally.
        tracker.destroy();
    }
}
