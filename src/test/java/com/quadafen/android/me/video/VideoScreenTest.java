package com.quadafen.android.me.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import server.ContentServer;

/**
 * An item tapped in the app plays in its video screen, on the app's player context with its plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest {
    private final ContentServer server;
    private final Activity activity;

    public VideoScreenTest() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        AppPreferences.setBalaUpdateDate("2026-12-01");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private View find(String text) {
        return AppHost.find(activity.getWindow().getDecorView(), text);
    }

    private VideoPlaybackController player() {
        return AppHost.player(activity.getWindow().getDecorView()).getValue();
    }

    private long position() {
        return player().getCurrentContentItem().map(item -> player().getPlayheadPosition().toAbsolute(item).timeIn(TimeUnit.SECONDS)).orElse(-1L);
    }

    /** Lets this many seconds of the app's clock pass, a second at a time. */
    private static void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    @Test
    public void aTappedEpisodePlaysToItsEndAndBackStopsIt() throws Exception {
        AppHost.await(() -> find("Episode 1") != null);
        View item = find("Episode 1");
        while (!item.isClickable()) {
            item = (View) item.getParent();
        }
        item.performClick();
        AppHost.await(() -> AppHost.player(activity.getWindow().getDecorView()).isPresent() && find("Episode 1 of season 2.") != null);
        List<String> ended = new CopyOnWriteArrayList<>();
        VideoPlaybackController player = player();
        player.bind(new ContentItemListener() {
            @Override
            public void didPlay(PlayheadPosition position) {
                ended.add("playing");
            }

            @Override
            public void didEndContentItem(ContentItem content, boolean natural) {
                ended.add(content.getContentId().getMgid());
            }
        });
        AppHost.await(() -> ended.contains("playing"));
        for (int i = 0; i < 20 && position() < 2; i++) {
            pass(1);
            Thread.sleep(100);
        }
        assertTrue(String.valueOf(position()), position() >= 2 && player.getPlayWhenReady());
        for (int i = 0; i < 70 && ended.size() < 2; i++) {
            pass(1);
        }
        assertEquals(List.of("playing", "mgid:arc:episode:network.example:e101"), ended);

        activity.onBackPressed();
        AppHost.await(() -> !AppHost.player(activity.getWindow().getDecorView()).isPresent());
        assertFalse(player.getPlayWhenReady() && player.getCurrentContentItem().isPresent());
    }
}
