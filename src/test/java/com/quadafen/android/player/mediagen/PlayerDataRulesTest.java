/*
 * Checks data rules of the player one unit at a time, without the content server. It covers how
 * config error slates map to codes, how mediagen URLs are built, how UriBuilder escapes values,
 * and that MessageQueueHandler releases runnables it no longer holds. It also covers MRSS feed
 * validation, mediagen item errors, content-type derivation and the read-only clip map. The
 * context field supplies the config service and the mediagen client.
 */
package com.quadafen.android.player.mediagen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.os.Looper;
import android.util.Xml;

import com.quadafen.android.auth.MvpdProvider;
import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentItemImpl;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.clip.Rendition;
import com.quadafen.android.player.clip.RenditionImpl;
import com.quadafen.android.thread.MessageQueueHandler;
import com.quadafen.net.UriBuilder;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PropertyMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.util.Iterator;

@RunWith(RobolectricTestRunner.class)
public class PlayerDataRulesTest {
    private static final Mgid CLIP = Mgid.of("mgid:arc:video:network.example:c1");
    /**
     * JUnit creates a new test instance for each test method, so each test gets its own context.
     */
    private final AndroidPlayerContext context = new AndroidPlayerContext(RuntimeEnvironment.getApplication(), "test-player");

    @Test
    public void theConfigsErrorSlateNamesALocationASiteOrAnUnavailableService() throws Exception {
        PlayerConfigService service = (PlayerConfigService) context.getHttpClient();
        JSONObject config = new JSONObject("{\"feed\":\"f\"}");
        // A config without an error slate message is returned as the same object.
        assertSame(config, service.checkErrorSlate(config, new PropertyMap()));
        // As asserted, a slate URL under errors/loc gives the location error, another URL gives
        // the context error, and an empty URL gives the service-unavailable error.
        assertSame(PlayerConfigService.configLocationError, slate(service, "http://errors/loc/site"));
        assertSame(PlayerConfigService.configContextError, slate(service, "http://errors/site"));
        assertSame(PlayerConfigService.configUnavailError, slate(service, ""));
    }

    /**
     * Builds a config whose slate message is set and whose URL is the argument. An AssertionError
     * marks a config that passed, and it is not caught by the PlayerException handler.
     */
    private static ErrorCode slate(PlayerConfigService service, String url) throws Exception {
        try {
            service.checkErrorSlate(new JSONObject().put("errorSlateMessage", "No").put("errorSlateURL", url), new PropertyMap());
            throw new AssertionError();
        } catch (PlayerException e) {
            return e.getCode();
        }
    }

    @Test
    public void mediagenUrlsGetAQueryTheDeviceTheProviderAndForUplynkTheSessionIds() {
        MediagenClient client = context.getController();
        // The mgid replaces {uri} in the path, percent-encoded (":" becomes %3A); the query
        // parameters are appended, and the provider's id ends the URL as tveprovider.
        String plain = client.buildUrl("http://host/mg/{uri}", CLIP, MvpdProvider.create("provider", "Provider"), "", false).toString();
        assertTrue(plain, plain.startsWith("http://host/mg/mgid%3Aarc%3Avideo%3Anetwork.example%3Ac1?com_quadafen_android_empty=&deviceOsVersion=15&"));
        assertTrue(plain, plain.endsWith("&tveprovider=provider"));
        // With the placeholders in the query, the empty provider adds no tveprovider, "section"
        // becomes ssid, and the true flag adds the euid parameters with the app's package name.
        assertEquals("http://host/mg?uri=mgid%3Aarc%3Avideo%3Anetwork.example%3Ac1&device=android&ovp=uplynk&deviceOsVersion=15&ssid=section&euid=" + RuntimeEnvironment.getApplication().getPackageName() + "&euid.ads=true&euid.ssus=true",
                client.buildUrl("http://host/mg?uri={uri}&device={device}&ovp=uplynk", CLIP, MvpdProvider.EMPTY, "section", true).toString());
    }

    @Test
    public void aQueryParametersAmpersandStaysInsideItsValue() {
        // An ampersand that is already escaped stays as %26, the new value's "&" is escaped to
        // %26, and the fragment stays after the extended query.
        assertEquals("http://host/config?site=news%26sport&show=Q%26A#top",
                new UriBuilder("http://host/config?site=news%26sport#top").queryParam("show", "Q&A").build().toString());
    }

    @Test
    public void aPostThatIsCancelledOrClosedLetsGoOfItsRunnable() {
        // Each case posts a runnable, removes it, and checks that it can be collected.
        MessageQueueHandler handler = new MessageQueueHandler(Looper.getMainLooper());
        assertCollected(postAndRemove(handler, false));
        assertCollected(postAndRemove(handler, true));
        // Keeps the handler reachable until the checks are done, so a collected runnable shows the
        // handler let go of it, not that the handler was collected with it.
        Reference.reachabilityFence(handler);
    }

    private static WeakReference<Runnable> postAndRemove(MessageQueueHandler handler, boolean close) {
        // An anonymous class gives a fresh object whose only strong reference leaves with this
        // method; a non-capturing lambda may be a shared instance that is never collected.
        Runnable task = new Runnable() {
            @Override
            public void run() {
            }
        };
        // The 60-second delay keeps the task pending while it is cancelled, or while the handler
        // is closed.
        handler.tryScheduleAfter(task, 60000);
        if (close) {
            handler.close();
        } else {
            handler.cancel(task);
        }
        return new WeakReference<>(task);
    }

    private static void assertCollected(WeakReference<?> reference) {
        // Requests collection up to ten times and stops as soon as the reference is cleared.
        for (int i = 0; i < 10 && reference.get() != null; i++) {
            System.gc();
        }
        assertNull(reference.get());
    }

    @Test
    public void anMrssFeedNeedsAnRssRootTheMediaNamespaceAndAnItemWithAGuid() {
        String ns = "xmlns:media=\"http://search.yahoo.com/mrss/\"";
        // The valid feed has an rss root, the media namespace and an item with a guid. Each
        // rejected feed lacks exactly one of these: the root name, the namespace or the guid.
        MediaRssParser.parseDocument("<rss " + ns + "><channel><item><guid>" + CLIP + "</guid></item></channel></rss>");
        for (String feed : new String[]{"<feed " + ns + "><channel><item><guid>g</guid></item></channel></feed>",
                "<rss><channel><item><guid>g</guid></item></channel></rss>",
                "<rss " + ns + "><channel><item><title>t</title></item></channel></rss>"}) {
            try {
                MediaRssParser.parseDocument(feed);
                fail(feed);
            } catch (PlayerException e) {
                assertSame(MediaRssParser.parseError, e.getCode());
            }
        }
    }

    @Test
    public void aMediagenItemWithACodeIsAnErrorAndAnSwfItemAGeoOrSiteRestriction() throws Exception {
        try {
            // A code attribute on the item raises a MediagenException whose code is mapped from
            // "not_playable".
            parse("<item code=\"not_playable\">Not on this device</item>");
            fail();
        } catch (MediagenException e) {
            assertSame(MediagenException.Code.NOT_PLAYABLE, e.getErrorCode());
        }
        // An swf item is read as a restriction: a source under errors/loc gives the location
        // error, and one under errors/site gives the context error.
        assertSame(MediagenClient.locationError, swf("http://errors/loc/denied.swf"));
        assertSame(MediagenClient.contextError, swf("http://errors/site/denied.swf"));
    }

    private static ErrorCode swf(String src) throws Exception {
        try {
            parse("<item format=\"swf\"><src>" + src + "</src></item>");
            throw new AssertionError();
        } catch (PlayerException e) {
            return e.getCode();
        }
    }

    private static void parse(String item) throws Exception {
        // Wraps the item in package and video elements, parses it into a builder for CLIP, and
        // discards any reported warnings.
        new MediaGenParser(Xml.newPullParser()).parse(new ClipImpl.Builder(CLIP), "<package><video>" + item + "</video></package>", (message, e) -> { });
    }

    @Test
    public void theContentTypeFollowsTheFirstClipsLiveAndDvrFlagsThenTheEpisodeFlagAndClipCount() {
        // The first clip decides first: live with DVR is DVR, and live alone is a livestream even
        // when a later clip is not live. Otherwise, an episode with two clips is a full episode
        // and with one clip a monolithic one. A non-episode with two clips is a playlist, and an
        // unset flag with one clip is a single clip.
        assertEquals(ContentItem.ContentType.DVR, type(null, clip(true, true)));
        assertEquals(ContentItem.ContentType.LIVESTREAM, type(true, clip(true, false), clip(false, false)));
        assertEquals(ContentItem.ContentType.FULL_EPISODE, type(true, clip(false, false), clip(false, false)));
        assertEquals(ContentItem.ContentType.MONOLITHIC_EPISODE, type(true, clip(false, false)));
        assertEquals(ContentItem.ContentType.PLAYLIST, type(false, clip(false, false), clip(false, false)));
        assertEquals(ContentItem.ContentType.SINGLE_CLIP, type(null, clip(false, false)));
    }

    @Test
    public void anItemsClipMapCannotBeEmptiedThroughItsViews() {
        // Neither pollFirstEntry nor the key-set iterator's remove may take a clip out, and the
        // map still holds its one clip afterwards.
        ContentItem item = new ContentItemImpl.Builder(CLIP, "app").withClips(clip(false, false)).build();
        try {
            item.getClipsByStartTime().pollFirstEntry();
            fail("pollFirstEntry removed a clip");
        } catch (UnsupportedOperationException expected) {
        }
        try {
            Iterator<?> keys = item.getClipsByStartTime().navigableKeySet().iterator();
            keys.next();
            keys.remove();
            fail("the key set's iterator removed a clip");
        } catch (UnsupportedOperationException expected) {
        }
        assertEquals(1, item.getClipsByStartTime().size());
    }

    private static ClipImpl clip(boolean live, boolean dvr) {
        // Every test clip uses the same mgid and one HLS rendition, and differs only in its live
        // and DVR flags.
        return new ClipImpl.Builder(CLIP).setLive(live).setDvr(dvr)
                .addRendition(new RenditionImpl.Builder(URI.create("http://host/a.m3u8"), Rendition.RenditionMimeType.HLS).build()).build();
    }

    private static ContentItem.ContentType type(Boolean episode, ClipImpl... clips) {
        // The episode flag may be null, meaning not set, and is passed as given to withEpisode.
        return new ContentItemImpl.Builder(CLIP, "app").withEpisode(episode).withClips(clips).build().getContentType();
    }
}
