/*
 * Runs the TV app in a television configuration against the stub content server and checks the
 * ways into it. The constructor starts the server, starts the TV activity through TvHost and waits
 * for the home feed, so each test begins on a loaded home screen. TvHost also presses remote keys,
 * opens deep links, runs the search suggestions and triggers the daily recommendation. Posted
 * recommendations are read back as notification titles, and the background content provider is set
 * up under its authority.
 */
package com.quadafen.android.me.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.AppHost;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.tv.push.RecommendationBuilder;
import com.quadafen.android.me.tv.ui.TvGridScreen;
import com.quadafen.android.me.tv.ui.cards.BrandImageCardView;
import com.urbanairship.push.PushMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import server.ContentServer;

/**
 * The TV app from its start in television mode, on the content server, and the system's entry
 * points into it: the remote, a deep link, the search suggestions, the daily recommendations and a
 * push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvAppTest {
    private final ContentServer server;
    private final Activity activity;

    public TvAppTest() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        activity = TvHost.start();
        AppHost.await(() -> find("The Premiere") != null);
    }

    @After
    public void stop() {
        server.stop();
    }

    private View find(String text) {
        return AppHost.find(activity.getWindow().getDecorView(), text);
    }

    /**
     * The view holding focus anywhere in the window, which the remote keys move.
     */
    private View focused() {
        return activity.getWindow().getDecorView().findFocus();
    }

    /**
     * Collects the EXTRA_TITLE of every notification the shadow NotificationManager holds, which
     * is how recommendations are read here.
     */
    private List<String> recommendations() {
        List<String> posted = new ArrayList<>();
        for (Notification notification : Shadows.shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            posted.add(notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        }
        return posted;
    }

    /**
     * Sets up the recommendation background provider under its authority so openFile can be called
     * with content URIs.
     */
    private static RecommendationBuilder.RecommendationBackgroundContentProvider background() {
        return Robolectric.setupContentProvider(RecommendationBuilder.RecommendationBackgroundContentProvider.class,
                "com.mtvn.logoandroid.recommendations.provider");
    }

    /**
     * Walks up from view through its View parents and reports whether ancestor is among them. The
     * view itself counts, and a parent that is not a View ends the walk.
     */
    private static boolean within(View view, View ancestor) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == ancestor) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theNavOpensEachScreenAndTheRemoteMovesBetweenNavAndCards() throws Exception {
        // On start the nav's Home header has focus, the search URL template has been stored from
        // the feed, and an alarm has been scheduled.
        assertNotNull(find("Latest Episodes"));
        assertEquals("Home", ((com.quadafen.android.me.tv.ui.views.NavHeaderView) focused()).getLabelView().getText().toString());
        assertEquals("http://localhost:" + ContentServer.PORT + "/feeds/search?term={searchTerm}&types={types}", AppPreferences.getSearchUrl());
        assertNotNull(Shadows.shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        // Down moves the nav focus to the next header, and center opens its screen, which shows
        // Backstage and no longer The Premiere.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.await(() -> find("Backstage") != null && find("The Premiere") == null);
        // A show card is as wide as its image.
        BrandImageCardView show = (BrandImageCardView) find("Backstage").getParent().getParent().getParent();
        assertEquals(show.getMainImageView().getWidth(), show.getWidth());
        View content = activity.findViewById(R.id.tv_content);
        // The content's left margin is read while the nav column is open, so the test can wait for
        // it to change once focus moves to the cards.
        int navOpenMargin = ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).leftMargin;
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        // Right moves focus into the content, onto a card that holds Night Shift.
        assertTrue(within(focused(), content) && within(find("Night Shift"), focused()));
        AppHost.await(() -> ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).leftMargin != navOpenMargin);
        // Once the column has closed, the focused first card lies on the screen.
        View nav = activity.findViewById(R.id.tv_nav_column);
        // The column counts as closed once its left margin equals minus its width, and layout has
        // settled once the content has no pending layout request.
        AppHost.await(() -> ((ViewGroup.MarginLayoutParams) nav.getLayoutParams()).leftMargin == -nav.getWidth() && !content.isLayoutRequested());
        // A left edge of 0 or more means the focused card is not pushed off the screen.
        assertTrue(left(focused()) >= 0);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        // Left from the cards returns focus to the Shows header that opened the screen.
        assertEquals("Shows", ((com.quadafen.android.me.tv.ui.views.NavHeaderView) focused()).getLabelView().getText().toString());
    }

    @Test
    public void cardsTakeTheirModulesSizeAndAnEntitledItemShowsTheLockWhileSignedOut() throws Exception {
        BrandImageCardView premiere = (BrandImageCardView) find("The Premiere").getParent().getParent().getParent();
        assertEquals(400, premiere.getMainImageView().getLayoutParams().width);
        assertEquals(200, premiere.getMainImageView().getLayoutParams().height);
        // While signed out, The Premiere's badge is hidden, while The Finale further down shows
        // it.
        assertEquals(View.GONE, premiere.getBadgeView().getVisibility());
        // The row presenter's row keeps the module's padding.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.tv_shows_grid_padding_top), ((View) premiere.getParent().getParent()).getPaddingTop());
        ((TvGridScreen) ((FragmentActivity) activity).getSupportFragmentManager().findFragmentById(R.id.tv_content))
                .getGridView().scrollToPosition(4);
        // The grid was scrolled to position 4 above so the card for The Finale is bound and can be
        // found.
        AppHost.await(() -> find("The Finale") != null);
        BrandImageCardView finale = (BrandImageCardView) find("The Finale").getParent().getParent().getParent();
        assertEquals(View.VISIBLE, finale.getBadgeView().getVisibility());
    }

    @Test
    public void aDeepLinkOpensItsItemsScreenAndBackReturnsToTheScreenBefore() throws Exception {
        TvHost.open(new Intent(Intent.ACTION_VIEW, Uri.parse("networkapp://episode/e102")));
        TvHost.settle();
        // The e102 link opens a screen listing More like Episode 2 and Season 2, Episode 3. Back
        // removes it and brings the home rows back.
        AppHost.await(() -> find("More like Episode 2") != null);
        assertNotNull(find("Season 2, Episode 3"));
        activity.onBackPressed();
        AppHost.await(() -> find("Latest Episodes") != null && find("More like Episode 2") == null);
    }

    @Test
    public void aSeriesScreenShowsItsSeriesBannerWhichMovesWithTheNav() throws Exception {
        TvHost.open(new Intent(Intent.ACTION_VIEW, Uri.parse("networkapp://series/s1")));
        AppHost.await(() -> find("More like Night Shift") != null);
        View header = activity.findViewById(R.id.tv_series_banner);
        ImageView banner = header.findViewById(R.id.series_header_banner_image);
        AppHost.await(() -> banner.getDrawable() != null);
        // The banner's left edge is recorded while the nav is open. Right moves focus to the
        // content and closes the nav, and the banner moves left with it.
        int navOpenLeft = left(header);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        AppHost.await(() -> left(header) < navOpenLeft);
        // Its rows start under the banner, inside the screen.
        int[] row = new int[2];
        // The row's y on screen must fall between the top and the decor view's height.
        find("More like Night Shift").getLocationOnScreen(row);
        assertTrue(row[1] > 0 && row[1] < activity.getWindow().getDecorView().getHeight());
    }

    private static int left(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    @Test
    public void aSeriesCardOpensItsScreenAndBackReturnsToTheCardWithItsFocus() throws Exception {
        // Four presses right from the nav put focus on the Night Shift card.
        for (int i = 0; i < 4; i++) {
            TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        View card = focused();
        assertTrue(within(find("Night Shift"), card));
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.await(() -> find("More like Night Shift") != null);
        activity.onBackPressed();
        AppHost.await(() -> find("Latest Episodes") != null);
        // After back, the same card view has focus again, so the card was kept and refocused.
        assertSame(card, focused());
    }

    @Test
    public void theSearchSuggestsTheSearchServicesItemsWithTheirDeepLinks() throws Exception {
        // Each suggestion is a title, a description and a deep link joined by bars. Once the
        // search URL is emptied, the search returns no suggestions.
        assertEquals(List.of("Night Shift | The competition. | networkapp://series/s1",
                "Night Shift | All of Night Shift. | networkapp://series/s1"), TvHost.search("night"));
        AppPreferences.setSearchUrl("");
        assertEquals(List.of(), TvHost.search("night"));
    }

    @Test
    public void theDailyAlarmRecommendsTheFeaturedPromotionAndAPushItsLinkedItemWithRotatingIds() throws Exception {
        // recommend triggers the daily recommendation directly. The featured promotion New Season
        // is posted, and the provider serves a background image for it under id 0.
        TvHost.recommend(activity);
        AppHost.await(() -> !recommendations().isEmpty());
        assertEquals(List.of("New Season"), recommendations());
        assertNotNull(background().openFile(Uri.parse("content://com.mtvn.logoandroid.recommendations.provider/0"), "r"));

        // A push whose link names no episode is delivered first, and nothing posted for it is
        // awaited; each of the four that follow names one.
        Bundle noItem = new Bundle();
        noItem.putString(PushMessage.EXTRA_DEEP_LINK, "networkapp://episode");
        com.urbanairship.t.a().o().deliver(new PushMessage(noItem));
        List<Integer> ids = new ArrayList<>();
        // substring(3) keeps what follows the first three characters of each short id, so e103 is
        // awaited as Episode 3 and e106 as Episode 6.
        for (String shortId : new String[]{"e103", "e104", "e105", "e106"}) {
            Bundle extras = new Bundle();
            extras.putString(PushMessage.EXTRA_DEEP_LINK, "networkapp://episode/" + shortId);
            com.urbanairship.t.a().o().deliver(new PushMessage(extras));
            // Posted once the item's feed and card image have loaded; a later push drops a load still under way.
            AppHost.await(() -> recommendations().contains("Episode " + shortId.substring(3)));
            ids.add(AppPreferences.getLastPushRecommendationId());
        }
        // The stored id goes 2, 3, 4 and back to 2, so the fourth push reuses the first push's id
        // and replaces Episode 3, leaving Episodes 4, 5 and 6 posted.
        assertEquals(List.of(2, 3, 4, 2), ids);
        assertTrue(recommendations().containsAll(List.of("Episode 6", "Episode 4", "Episode 5")));
    }

    @Test
    public void theBackgroundProviderHasNoImageForAMissingFile() throws Exception {
        // For id 9 openFile returns null rather than an image.
        assertNull(background().openFile(Uri.parse("content://com.mtvn.logoandroid.recommendations.provider/9"), "r"));
    }
}
