/*
 * Checks the app's navigation rules on a Flow history held in memory, then URL template filling,
 * the main feed URL and the choice of item layout. The Flow starts with a LoadingScreen and a
 * listener that completes every transition at once, so the FlowScreenNavigator built on it changes
 * the backstack before the next line runs. navigate sends a TitledUrlSpec with flags through the
 * navigator, and history reads the stack back as spec ids. The last two tests build their own
 * objects and do not touch the navigator or the Flow.
 */
package com.quadafen.android.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.choreography.DuplicateScreenCheck;
import com.quadafen.android.me.choreography.FlowScreenNavigator;
import com.quadafen.android.me.config.ApiConfig;
import com.quadafen.android.me.interstitial.ShimScreen;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.interstitial.specs.TitledUrlSpec;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.layouts.LayoutResolver;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.parsing.TemplateFiller;
import com.quadafen.android.me.state.ScreenState;
import com.quadafen.android.me.ui.screens.LoadingScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import flow.Backstack;
import flow.Flow;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NavigationRulesTest {
    /**
     * The listener calls onComplete straight away, so each navigation has finished before the test
     * reads the backstack.
     */
    private final Flow flow = new Flow(Backstack.single(new LoadingScreen()), new Flow.Listener() {
        @Override
        public void go(Backstack next, Flow.Direction direction, Flow.Callback callback) {
            callback.onComplete();
        }
    });
    private final FlowScreenNavigator navigator = new FlowScreenNavigator(flow);

    /**
     * Wraps the id in a TitledUrlSpec inside a ScreenState and sets the given flags on it; 0
     * passes no flag.
     */
    private void navigate(String id, int flags) {
        ScreenState state = new ScreenState(new TitledUrlSpec(id));
        state.setFlags(flags);
        navigator.onNext(state);
    }

    /**
     * Maps each backstack entry to its spec id and writes root for any screen that is not a
     * ShimScreen, here the starting LoadingScreen. The list is then reversed so the oldest entry
     * comes first, which is the order the asserts use.
     */
    private List<String> history() {
        List<String> ids = new ArrayList<>();
        for (Backstack.Entry entry : flow.getBackstack()) {
            Object screen = entry.getScreen();
            ids.add(screen instanceof ShimScreen ? ((ShimScreen) screen).getBlueprintSpec().getId() : "root");
        }
        Collections.reverse(ids);
        return ids;
    }

    @Test
    public void eachFlagEditsTheHistoryItsOwnWay() {
        navigate("a", 0);
        navigate("b", 0);
        assertEquals(List.of("root", "a", "b"), history());
        // FLAG_TWO replaces the top entry: from root, a, b the b entry gives way to c.
        navigate("c", ScreenState.FLAG_TWO);
        assertEquals(List.of("root", "a", "c"), history());
        // FLAG_EIGHT keeps only the root below the new screen, so a and c are removed and d sits
        // on root.
        navigate("d", ScreenState.FLAG_EIGHT);
        assertEquals(List.of("root", "d"), history());
        // FLAG_FOUR clears everything, root included, and leaves e alone.
        navigate("e", ScreenState.FLAG_FOUR);
        assertEquals(List.of("e"), history());

        // canGoBack still answers true with only e on the stack. After a plain navigate to f it
        // answers false and the history is still e alone, so f was not pushed.
        assertTrue(navigator.canGoBack());
        navigate("f", 0);
        assertFalse(navigator.canGoBack());
        assertEquals(List.of("e"), history());
    }

    @Test
    public void theSameSpecIsNotOpenedTwiceButMediaAlwaysIs() {
        navigate("a", 0);
        // A second navigation to an equal TitledUrlSpec is dropped and leaves a single a entry,
        // which isSameScreenBySpec then reports as already open.
        navigate("a", 0);
        assertEquals(List.of("root", "a"), history());
        assertTrue(DuplicateScreenCheck.isSameScreenBySpec(new TitledUrlSpec("a"), flow));

        // Episode specs are pushed even when they are equal. Two identical e1 specs make root, a
        // and both episodes, four entries, and isSameScreenBySpec answers false for them.
        ContentUrlSpec episode = new ContentUrlSpec().withEntityType(ItemType.EPISODE).withShortId("e1");
        ScreenState state = new ScreenState(episode);
        navigator.onNext(state);
        navigator.onNext(new ScreenState(new ContentUrlSpec().withEntityType(ItemType.EPISODE).withShortId("e1")));
        assertEquals(4, flow.getBackstack().size());
        assertFalse(DuplicateScreenCheck.isSameScreenBySpec(episode, flow));
    }

    @Test
    public void templatesAndTheMainFeedUrlAreFilledFromSettings() {
        TemplateFiller filler = new TemplateFiller();
        // The searchTerm value is encoded before filling, so a b&c becomes a+b%26c, while types
        // goes in as given.
        assertEquals("http://h/s?term=a+b%26c&types=x", filler.fillTemplate("http://h/s?term={searchTerm}&types={types}",
                Map.of("searchTerm", filler.encode("a b&c"), "types", "x")));
        // fillValue encodes the value itself: the slash in episode/e1 becomes %2F.
        assertEquals("http://h/link?link=episode%2Fe1", filler.fillValue("http://h/link?link={link}", "link", "episode/e1"));

        Context context = RuntimeEnvironment.getApplication();
        // A default ApiConfig on the test application yields the local main feed URL. With staging
        // on and another host, the staging prefix goes before that host, and the path and key stay
        // the same.
        assertEquals("http://localhost:8089/feeds/main/3.1.2?key=local", new ApiConfig().buildUrl(context));
        ApiConfig staging = new ApiConfig();
        staging.setStaging(true);
        staging.setHost("other:1");
        assertEquals("http://staging.other:1/feeds/main/3.1.2?key=local", staging.buildUrl(context));
    }

    @Test
    public void layoutsFollowTheItemsTypeAndDisplayType() {
        LayoutResolver resolver = new LayoutResolver();
        BaseItem item = new BaseItem();
        // A BaseItem with no entity type falls back to the generic error layout.
        assertEquals(R.layout.item_generic_error, resolver.getLayoutResource(item));
        item.setEntityType(ItemType.EPISODE);
        assertEquals(R.layout.item_content, resolver.getLayoutResource(item));
        item.setEntityType(ItemType.MOVIE);
        assertEquals(R.layout.item_movie, resolver.getLayoutResource(item));
        // Setting the portrait display type for PROMOTION makes a promotion item resolve to the
        // promo poster layout.
        resolver.setDisplayTypes(Map.of(ItemType.PROMOTION, "portrait"));
        item.setEntityType(ItemType.PROMOTION);
        assertEquals(R.layout.item_promo_poster, resolver.getLayoutResource(item));
    }
}
