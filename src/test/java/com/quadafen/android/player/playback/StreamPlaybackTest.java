/*
 * Plays HLS streams served by a local ContentServer, which reads its files from stubs/server/data
 * and runs fresh for each test. Each test opens a stream through PlaybackFactory with a fixed
 * bandwidth estimator. Listener callbacks are recorded into lists, which the test thread polls
 * with RealTime.await while Robolectric's main looper is advanced by hand to move playback time.
 * The last test covers PlayerModule's bandwidth supplier instead: it switches the shadowed
 * ConnectivityManager between Wi-Fi and mobile and feeds it metered transfers.
 */
package com.quadafen.android.player.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.quadafen.android.RealTime;
import com.quadafen.android.player.BandwidthEstimator;
import com.quadafen.android.player.PlaybackInfo;
import com.quadafen.android.player.PlayerModule;
import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.lifecycle.AutoCloser;
import com.quadafen.lifecycle.GcMonitor;
import com.quadafen.util2.ReportingLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class StreamPlaybackTest {
    /**
     * Base address of the served HLS folder; each test appends a playlist name.
     */
    private static final String HLS = "http://localhost:" + ContentServer.PORT + "/player/hls/";
    private ContentServer server;
    /**
     * Copy-on-write lists let the player's callbacks add entries while the await conditions on the
     * test thread read them.
     */
    private final List<PlaybackInfo.State> states = new CopyOnWriteArrayList<>();
    private final List<Exception> errors = new CopyOnWriteArrayList<>();
    /**
     * Flat record of the track listener: each selection adds three entries (alternatives, frame
     * rate, full-HD flag) and each estimate adds one bitrate, so one selection plus one estimate
     * gives four entries.
     */
    private final List<Object> tracks = new CopyOnWriteArrayList<>();

    @Before
    public void start() throws Exception {
        // The server is stopped in stop() after every test, so the next start can bind the same
        // port again.
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
    }

    @After
    public void stop() {
        server.stop();
    }

    private PlayerStream open(String playlist) {
        // The estimate is pinned at 2,000,000 and the transfer hooks do nothing, so rendition
        // choice cannot drift with measured traffic.
        BandwidthEstimator bandwidth = new BandwidthEstimator() {
            @Override public long getBitrateEstimate() { return 2000000; }
            @Override public void onTransferEnd() { }
            @Override public void onTransferStart() { }
            @Override public int getTransferCount() { return 0; }
            @Override public void onBytesTransferred(int bytes) { }
        };
        PlaybackFactory factory = new PlaybackFactory(RuntimeEnvironment.getApplication(), "test", bandwidth, new GcMonitor(),
                new AutoCloser(), new ReportingLogger(), Looper.getMainLooper());
        VideoTrackListener trackListener = new VideoTrackListener() {
            @Override public void onTrackSelected(RenditionAlternatives alternatives, double frameRate, boolean fullHd) {
                tracks.add(alternatives);
                tracks.add(frameRate);
                tracks.add(fullHd);
            }

            @Override public void onBitrateEstimate(int bitrate) { tracks.add(bitrate); }
        };
        return factory.createSource(URI.create(HLS + playlist), StreamType.HLS, 30, false, trackListener, new PlaybackInfo.Listener.EmptyListener() {
            @Override public void onStateChanged(boolean playWhenReady, PlaybackInfo.State state) { states.add(state); }

            @Override public void onError(Exception error) { errors.add(error); }
        });
    }

    /**
     * Fails the test when RealTime.await returns false instead of letting the test continue with
     * unmet state.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(RealTime.await(condition));
    }

    @Test
    public void anHlsStreamPlaysFromItsMasterPlaylistToItsEnd() throws Exception {
        PlayerStream stream = open("episode.m3u8");
        // Buffered alone is not enough here: the four track entries may arrive after it, and the
        // sublist below would then be short.
        await(() -> states.contains(PlaybackInfo.State.Buffered) && tracks.size() == 4);
        // The frame rate is compared as a float widened to double: (double) 29.97f is
        // 29.969999313354492, not 29.97, so it only matches a value that went through float.
        assertEquals(List.of(new RenditionAlternatives(2, 1200, 4500, 960, 1920), (double) 29.97f, true, 1200000), tracks.subList(0, 4));
        assertEquals(30000, stream.getDuration());

        stream.setPlaying(true);
        await(stream::isPlaying);
        // idleFor advances the main looper's clock by 12 s, and the position reads 12000, so
        // positions are in milliseconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertEquals(12000, stream.getPosition());
        // Another 20 s takes the clock to 32 s, past the 30 s duration; the position then reads
        // 30000, not 32000.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        await(() -> states.contains(PlaybackInfo.State.Ended));
        assertEquals(30000, stream.getPosition());
        stream.close();
    }

    @Test
    public void aLiveStreamHasNoEndAndAMissingOneFails() throws Exception {
        PlayerStream live = open("live.m3u8");
        await(() -> states.contains(PlaybackInfo.State.Buffered));
        // A live playlist reports Long.MAX_VALUE as its duration rather than a finite length.
        assertEquals(Long.MAX_VALUE, live.getDuration());
        live.close();

        // States are cleared so that the second stream's states are not mixed with those of the
        // closed live stream.
        states.clear();
        PlayerStream missing = open("missing.m3u8");
        await(() -> !errors.isEmpty());
        assertEquals(PlaybackInfo.State.Closed, missing.getState());
    }

    @Test
    public void theBandwidthEstimateFollowsTheNetworkUntilThreeTransfersAreMetered() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // With Wi-Fi active, the supplier reports 2,000,000.
        BandwidthEstimator bandwidth = new PlayerModule(RuntimeEnvironment.getApplication()).getBandwidthSupplier();
        assertEquals(2000000, bandwidth.getBitrateEstimate());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Each pass moves 125,000 bytes (1,000,000 bits) over 1 s of looper time. During all three
        // passes the estimate stays at the mobile 400,000, and only after the third transfer ends
        // does the measured 1,000,000 take over.
        for (int transfer = 0; transfer < 3; transfer++) {
            assertEquals(400000, bandwidth.getBitrateEstimate());
            bandwidth.onTransferStart();
            bandwidth.onBytesTransferred(125000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            bandwidth.onTransferEnd();
        }
        assertEquals(1000000, bandwidth.getBitrateEstimate());
    }
}
