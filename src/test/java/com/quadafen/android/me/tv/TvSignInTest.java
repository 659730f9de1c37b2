package com.quadafen.android.me.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;

import com.quadafen.android.RealTime;
import com.quadafen.android.me.AppHost;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.tveauthcomponent.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.ContentServer;

/**
 * An entitled card selected while signed out shows the TV-provider component's activation code
 * over the player, and plays once the code is activated on a second screen. A class of its own:
 * the component is started once a process, by the first app that shows its cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvSignInTest {
    private final ContentServer server;
    private final Activity activity;

    public TvSignInTest() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        activity = TvHost.start();
        AppHost.await(() -> AppHost.find(activity.getWindow().getDecorView(), "Night Shift") != null);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anEntitledCardPlaysOnceTheCodeShowingOnTheTvIsActivated() throws Exception {
        for (int card = 0; card < 5; card++) {
            TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.await(() -> TvHost.player(activity) != null && activity.findViewById(R.id.tve_activation_code) != null);
        VideoPlaybackController player = TvHost.player(activity);
        assertFalse(player.getCurrentContentItem().isPresent());

        assertEquals("200 {}", TvHost.activate(activity, "provider_two"));
        RealTime.pass(player, Duration.ofSeconds(5));
        AppHost.await(() -> player.getCurrentContentItem().isPresent());
        assertEquals("mgid:arc:episode:network.example:entitled1", player.getCurrentContentItem().getValue().getContentId().getMgid());
        assertTrue(activity.findViewById(R.id.tve_activation_code) == null);
    }
}
