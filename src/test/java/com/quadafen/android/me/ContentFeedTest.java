/*
 * Exercises the data layer without an activity: each repository is built on one Volley queue and
 * talks to a ContentServer serving stubs/server/data. The await helper subscribes to an observable
 * and collects whatever arrives first, either a value or the Throwable of an error, in one list.
 * NavFeedRepo and BlueprintRepo both go through the shared MainFeedRepo, and PaginableBucketRepo
 * reports pages and errors on separate streams. The last test stops and restarts the server itself
 * to cover failure and retry.
 */
package com.quadafen.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.quadafen.android.RealTime;
import com.quadafen.android.me.cache.DataCache;
import com.quadafen.android.me.config.ApiConfig;
import com.quadafen.android.me.interstitial.BlueprintRepo;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PromotionItem;
import com.quadafen.android.me.models.contentitems.VideoItem;
import com.quadafen.android.me.models.feed.BucketFeed;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.models.navigation.NavigationFeed;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.MainFeedRepo;
import com.quadafen.android.me.repositories.NavFeedRepo;
import com.quadafen.android.me.repositories.PaginableBucketRepo;
import com.quadafen.android.me.ui.screens.PagerScreen;
import com.quadafen.android.me.ui.screens.SettingsScreen;
import com.quadafen.android.me.ui.screens.VideoGuideScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mortar.Blueprint;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import rx.Observable;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ContentFeedTest {
    private ContentServer server;
    /**
     * JUnit builds a new instance for each test, so these fields give every test its own queue and
     * main feed repository.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final VolleyRequestQueue queue = new VolleyRequestQueue(context);
    private final MainFeedRepo mainFeedRepo = new MainFeedRepo(context, queue, new DataCache(), new ApiConfig());

    @Before
    public void start() throws Exception {
        // Runs before each test; the server-down test stops it itself and then starts a new one.
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
    }

    @After
    public void stop() {
        // The server-down test sets the field to null after stopping, and it stays null if that
        // test fails before the restart.
        if (server != null) {
            server.stop();
        }
    }

    /** Waits for the one value or error of an observable whose answer Volley posts to the main looper. */
    static <T> List<Object> await(Observable<T> observable) throws InterruptedException {
        // onNext values and the onError Throwable share this list, so a caller tells success from
        // failure by the type of element 0.
        final List<Object> results = new ArrayList<>();
        observable.subscribe(results::add, results::add);
        // Returns as soon as anything arrives, so only element 0 is settled; if nothing arrives
        // before RealTime.await gives up, the list is empty and the caller's get(0) fails.
        RealTime.await(() -> !results.isEmpty());
        return results;
    }

    @Test
    public void theNavigationFeedComesFromTheMainFeedsPrimaryLink() throws Exception {
        List<Object> result = await(new NavFeedRepo(context, mainFeedRepo, queue).getNavigationFeed());
        NavigationFeed feed = (NavigationFeed) result.get(0);
        // The first navigation entry must carry the label Home and map to the same spec as the
        // literal "home"; the comparison goes through the spec's equals.
        assertEquals("Home", feed.getNavigation().getNavEntries().get(0).getNavEntry().getLabel());
        assertEquals(new TitledUrlSpec("home"), feed.getNavigation().getNavEntries().get(0).getNavEntry().toBlueprintSpec());
    }

    @Test
    public void specsBecomeScreensBuiltByTheirFeedsDriver() throws Exception {
        BlueprintRepo repo = new BlueprintRepo(mainFeedRepo, queue);
        // Each spec resolves through repo.a to a Blueprint whose concrete class the test checks: a
        // pager for home, the settings screen, and a video guide for an episode content spec.
        Blueprint home = (Blueprint) await(repo.a(new TitledUrlSpec("home"))).get(0);
        assertEquals(PagerScreen.class, home.getClass());
        assertEquals(SettingsScreen.class, await(repo.a(new TitledUrlSpec("settings"))).get(0).getClass());

        Object episode = await(repo.a(new ContentUrlSpec().withEntityType(ItemType.EPISODE).withShortId("e1"))).get(0);
        assertEquals(VideoGuideScreen.class, episode.getClass());
        // An unknown spec ends in onError, so element 0 is the Throwable.
        assertTrue(await(repo.a(new TitledUrlSpec("missing"))).get(0) instanceof Throwable);
    }

    @Test
    public void zonesLoadPageByPageAsTheirEntityTypes() throws Exception {
        PaginableBucketRepo repo = new PaginableBucketRepo(queue);
        List<Object> pages = new ArrayList<>();
        // Subscribed before load so the first page is not missed; the same list then receives
        // every later page in order.
        repo.observePages().subscribe(pages::add);
        repo.load("http://localhost:" + ContentServer.PORT + "/feeds/zones/featured");
        // Exactly one page is expected after the first load.
        assertTrue(RealTime.await(() -> pages.size() == 1));
        BucketFeed first = (BucketFeed) pages.get(0);
        List<BaseItem> items = first.getData().getItems();
        // Items come back typed by their entity: index 0 is a promotion and index 2 a video.
        assertTrue(items.get(0) instanceof PromotionItem);
        assertTrue(items.get(2) instanceof VideoItem);
        assertEquals("mgid:arc:live:network.example:v1", items.get(2).getId());
        // The next link points to the same zone URL with page=2.
        assertEquals("http://localhost:" + ContentServer.PORT + "/feeds/zones/featured?page=2", first.getData().getPagination().getNext());

        // Loading a second zone adds to the same page stream rather than replacing it, so its page
        // arrives at index 1.
        repo.load("http://localhost:" + ContentServer.PORT + "/feeds/zones/episodes");
        assertTrue(RealTime.await(() -> pages.size() == 2));
        assertTrue(repo.hasNextPage());
        repo.loadNextPage();
        // loadNextPage follows the episodes zone's next link, and that page arrives at index 2.
        assertTrue(RealTime.await(() -> pages.size() == 3));
        assertEquals("Episode 5", ((com.quadafen.android.me.models.contentitems.PlayableItem) ((BucketFeed) pages.get(2)).getData().getItems().get(0)).getTitle());
    }

    @Test
    public void withTheServerDownTheFeedFailsAndAZoneRetriesTheSamePage() throws Exception {
        server.stop();
        // Nulled so the @After method does not stop this instance a second time.
        server = null;
        Object result = await(mainFeedRepo.getMainFeed()).get(0);
        assertTrue(result instanceof Throwable);

        PaginableBucketRepo repo = new PaginableBucketRepo(queue);
        repo.load("http://localhost:" + ContentServer.PORT + "/feeds/zones/series");
        // first() completes after the first error, so await returns once the failed request is
        // reported.
        assertTrue(await(repo.observeErrors().first()).get(0) instanceof Throwable);
        // The failed load still counts as having a next page, which is what lets loadNextPage
        // retry the same URL.
        assertTrue(repo.hasNextPage());

        // Assigned back to the field so @After stops the new server.
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        repo.loadNextPage();
        BucketFeed page = (BucketFeed) await(repo.observePages().first()).get(0);
        // Four items show the series page loaded on the retry.
        assertEquals(4, page.getData().getItems().size());
    }
}
