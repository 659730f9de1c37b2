/*
 * Robolectric tests on the player alone, without the app. PlayerHost builds a player module on the
 * application, runs the given lambda with the player context to attach the beacon, mediagen beacon
 * and overlay plugins, and exposes the player, its context, its view and an event list the tests
 * poll. A fresh host is built before each test and closed after it. The helpers forward to the
 * host's await, play and pass, and seconds() reads the current item's playhead, so it is only
 * called while an item is present.
 */
package com.quadafen.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadafen.android.R;
import com.quadafen.android.player.analytics.BeaconProvider;
import com.quadafen.android.player.beacon.MediaGenBeaconPlugin;
import com.quadafen.android.player.overlay.OverlayComponent;
import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.mediagen.MediagenClient;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.PlayerBackend;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    private PlayerHost host;
    private VideoPlaybackController player;
    private AndroidPlayerContext context;
    private View view;
    private List<String> events;

    @Before
    public void start() throws Exception {
        // The beacon provider is created under the name "player" alongside the other two plugins.
        host = new PlayerHost(new PlayerModule(RuntimeEnvironment.getApplication()), context -> {
            BeaconProvider.create(context, "player");
            MediaGenBeaconPlugin.create(context);
            OverlayComponent.attach(context);
        });
        player = host.player;
        context = host.context;
        view = host.view;
        events = host.events;
    }

    @After
    public void stop() {
        host.close();
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        host.await(condition);
    }

    private void play(String mgid) {
        host.play(mgid);
    }

    private void pass(int seconds) throws InterruptedException {
        host.pass(seconds);
    }

    private long seconds() {
        return player.getPlayheadPosition().toAbsolute(player.getCurrentContentItem().getValue()).timeIn(TimeUnit.SECONDS);
    }

    @Test
    public void enqueuedItemsPlayInOrderClipByClipToTheirEnd() throws Exception {
        play("mgid:arc:episode:network.example:e101");
        play("mgid:arc:video:network.example:v1");
        // Both items are queued at once; e101 plays first.
        await(() -> events.contains("didPlay"));
        await(() -> view.findViewById(R.id.loading_panel).getVisibility() == View.GONE);
        pass(70);
        await(() -> events.contains("didEndContentItem"));
        // Integer halving of the clip-end count must give 2, so four or five didEndClip events at
        // this point.
        assertEquals(2, events.stream().filter("didEndClip"::equals).count() / 2);
        // The single-clip v1 item is current next.
        await(() -> player.getCurrentContentItem().isPresent() && player.getCurrentContentItem().getValue().isSingleClip());
        pass(40);
        // Four item-end events in all once v1 has run 40 more seconds.
        await(() -> events.stream().filter("didEndContentItem"::equals).count() == 4);
    }

    @Test
    public void playPauseSeekAndTheResumeSnapshotFollowThePlayhead() throws Exception {
        play("mgid:arc:video:network.example:v1");
        await(() -> events.contains("didPlay"));
        pass(5);
        player.setPlayWhenReady(false);
        await(() -> events.contains("didStop"));
        pass(2);
        // Paused after about five seconds; the position must be at least 2 and then stay the same
        // through five more seconds.
        long paused = seconds();
        assertTrue(String.valueOf(paused), paused >= 2);
        pass(5);
        assertEquals(paused, seconds());
        player.seekBy(10, TimeUnit.SECONDS);
        // A 10 second seekBy while paused lands exactly 10 seconds on, and the content session's
        // position follows it.
        await(() -> seconds() == paused + 10);
        assertEquals(paused + 10, player.getContentSession().getValue().getPosition().toAbsolute(player.getCurrentContentItem().getValue()).timeIn(TimeUnit.SECONDS));
        player.seek(PlayheadPosition.ofAbsolute(25, TimeUnit.SECONDS));
        // Seeks to 25 seconds and resumes; the item is expected to end within the next six
        // seconds.
        player.setPlayWhenReady(true);
        pass(6);
        await(() -> events.contains("didEndContentItem"));
    }

    @Test
    public void aCriticalErrorShowsTheSlateAndMovesOnWhileAFatalOneCloses() throws Exception {
        play("mgid:arc:video:network.example:blocked");
        TextView slate = view.findViewById(R.id.error_slate);
        // The blocked item fails with the mediagen parse error and the slate shows its text.
        await(() -> slate.getVisibility() == View.VISIBLE && events.contains("didEncounterError:" + MediagenClient.parseError));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mediagen_parse_error), slate.getText().toString());
        play("mgid:arc:video:network.example:v1");
        // Playing another item hides the slate again.
        await(() -> events.contains("didPlay") && slate.getVisibility() == View.GONE);

        // A fatal error sent through the context's logger unloads the item, leaving none current.
        context.getLogger().dispatch(PlayerException.create(ErrorCode.GENERAL).setSeverity(PlayerException.ErrorSeverity.FATAL));
        await(() -> events.contains("didUnloadContentItem"));
        assertFalse(player.getCurrentContentItem().isPresent());
    }

    @Test
    public void aLiveStreamExpiresAfterItsTimeToLive() throws Exception {
        play("mgid:arc:live:network.example:l1");
        await(() -> events.contains("didPlay"));
        pass(50);
        // No expiry error after 50 seconds of play, but one after 61.
        assertFalse(events.toString(), events.contains("didEncounterError:" + Player.mediagenStreamExpiredError));
        pass(11);
        await(() -> events.contains("didEncounterError:" + Player.mediagenStreamExpiredError));
    }

    @Test
    public void beaconsAreSentAndTheOverlayShownDuringPlayback() throws Exception {
        // BEACONS is static on the backend, so it is emptied first to hold only this item's
        // beacons.
        PlayerBackend.BEACONS.clear();
        play("mgid:arc:episode:network.example:e102");
        await(() -> events.contains("didPlay"));
        ViewGroup overlays = view.findViewById(R.id.mediagen_overlay_root);
        pass(1);
        // No overlay after one second; one shows once four seconds have passed.
        assertEquals(0, overlays.getChildCount());
        pass(3);
        await(() -> overlays.getChildCount() == 1);
        pass(75);
        await(() -> events.contains("didEndContentItem"));
        String beacons = String.join("\n", PlayerBackend.BEACONS);
        // Start and end beacons for both clips of e102, the first start carrying the app's package
        // as ref, plus two JSON beacon types.
        for (String beacon : new String[]{"mediagen/start?clip=e102-1&ref=" + RuntimeEnvironment.getApplication().getPackageName(), "mediagen/end?clip=e102-1",
                "mediagen/start?clip=e102-2", "mediagen/end?clip=e102-2", "\"beaconType\":\"videoStartTime\"", "\"beaconType\":\"videoPlayback\""}) {
            assertTrue(beacon, beacons.contains(beacon));
        }
    }
}
