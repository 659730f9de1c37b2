/*
 * Tests that an AndroidPlayerContext, running against a local ContentServer that serves the stub
 * data under stubs/server/data, turns an mgid into a prepared ContentItem, turns error answers
 * into config and mediagen error codes, and fetches an entitled item with an auth bridge's token.
 * Each test gets a new server and context from start, and stop closes them. The prepare helper
 * builds an item and asks the context for an AdSession. The await helper polls a future until it
 * is done, and failure digs the PlayerException out of a session that fails.
 */
package com.quadafen.android.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadafen.android.RealTime;
import com.quadafen.android.auth.AuthToken;
import com.quadafen.android.auth.DefaultAuthBridge;
import com.quadafen.android.auth.MvpdProvider;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.mediagen.MediaRssParser;
import com.quadafen.android.player.mediagen.MediagenClient;
import com.quadafen.android.player.mediagen.PlayerConfigService;
import com.quadafen.android.player.overlay.OverlayComponent;
import com.quadafen.async.ListenableFuture;
import com.quadafen.util2.PlayerException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PlayerContextTest {
    private ContentServer server;
    private AndroidPlayerContext context;

    @Before
    public void start() throws Exception {
        // The server is started before the context is created, so the context's fetches during the
        // test have something to answer them.
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        context = new AndroidPlayerContext(RuntimeEnvironment.getApplication(), "test-player");
    }

    @After
    public void stop() {
        // Closes whichever context the field holds at the end, which includes the replacement
        // context created in the auth test.
        context.close();
        server.stop();
    }

    /**
     * Builds the item for the mgid with the "app" argument and true, applies the auth-required
     * flag, and hands the result to createContent.
     */
    private AdSession prepare(String mgid, boolean authRequired) {
        return context.createContent(context.createItem(Mgid.of(mgid), "app", true).setAuthRequired(authRequired).build());
    }

    /**
     * The boolean from RealTime.await is not checked here; if the future is still not done, get
     * waits at most one more second and then throws a TimeoutException instead of hanging the
     * test.
     */
    static <T> T await(ListenableFuture<T> future) throws Exception {
        RealTime.await(future::isDone);
        return future.get(1, TimeUnit.SECONDS);
    }

    /**
     * Expects the session's listeners future to fail, then walks the cause chain up to the first
     * PlayerException, so wrappers of any depth are removed before its code is compared.
     */
    private static PlayerException failure(AdSession session) throws Exception {
        try {
            await(session.getListeners());
            // fail throws an AssertionError, which is not a RuntimeException, so it escapes the
            // catch below; the return only satisfies the compiler.
            fail();
            return null;
        } catch (RuntimeException e) {
            Throwable cause = e;
            while (!(cause instanceof PlayerException)) cause = cause.getCause();
            return (PlayerException) cause;
        }
    }

    @Test
    public void anEpisodeIsPreparedFromItsConfigFeedAndMediagenWithTheContextsPlugins() throws Exception {
        // The overlay plugin is attached before the item is prepared, and the context must hand
        // back that same instance when asked for the plugin class.
        OverlayComponent overlays = OverlayComponent.attach(context);
        assertSame(overlays, context.getPlugin(OverlayComponent.class).getValue());

        // The expected title, duration, clip, renditions, caption URI, beacons and cue all come
        // from the stub data for this episode mgid.
        ContentItem item = await(prepare("mgid:arc:episode:network.example:e101", false).getListeners()).getContentItem();
        assertEquals(ContentItem.ContentType.FULL_EPISODE, item.getContentType());
        assertEquals("Night Shift: e101", item.getTitle2().getValue());
        assertEquals(60000L, (long) item.getDuration(TimeUnit.MILLISECONDS).getValue());
        MediaItem act = item.getClip(0);
        assertEquals("mgid:arc:act:network.example:e101-1", act.getSegment().getMgid());
        assertEquals(2, act.getFormat().getKeyInfo().getValue().getRenditionCount());
        assertTrue(act.getRenditionUris().get(MediaItem.CaptionFormat.TTML).toString().endsWith("/player/captions/act.ttml"));
        assertEquals(2, act.getBeacons().size());
        assertEquals(1, act.getCues().size());
    }

    @Test
    public void errorAnswersBecomeTheConfigsAndMediagensErrors() throws Exception {
        // The geo mgid fails in the config step, and the blocked mgid fails in the mediagen step.
        assertSame(PlayerConfigService.configLocationError, failure(prepare("mgid:arc:video:network.example:geo", false)).getCode());
        assertSame(MediagenClient.parseError, failure(prepare("mgid:arc:video:network.example:blocked", false)).getCode());
    }

    @Test
    public void anEntitledItemIsFetchedWithTheMediaTokenOfTheAuthBridge() throws Exception {
        // The two-argument constructor sets up no auth bridge, so the entitled episode fails with
        // the MRSS fetch error.
        assertSame(MediaRssParser.fetchError, failure(prepare("mgid:arc:episode:network.example:entitled-1", true)).getCode());

        // The first context is closed before the field is replaced, because stop closes only the
        // current one.
        context.close();
        MvpdProvider provider = MvpdProvider.create("provider", "Provider");
        DefaultAuthBridge[] bridge = new DefaultAuthBridge[1];
        // The one-element array lets the first lambda refer to the bridge it is passed into:
        // asking for auth makes the bridge report provider with token-1 to itself, and the second
        // lambda supplies the provider.
        bridge[0] = new DefaultAuthBridge(() -> bridge[0].authInfoProvided2(provider, AuthToken.of("token-1")), () -> provider);
        bridge[0].setActive(true);
        context = new AndroidPlayerContext(RuntimeEnvironment.getApplication(), "test-player", bridge[0], 64);
        ContentItem item = await(prepare("mgid:arc:episode:network.example:entitled-1", true).getListeners()).getContentItem();
        assertTrue(item.isAuthRequired());
    }
}
