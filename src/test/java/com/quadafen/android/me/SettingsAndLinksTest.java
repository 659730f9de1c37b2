/*
 * Drives the drawer's Settings and Social screens and the app's incoming links on a phone-sized
 * Robolectric device, against the stub content server. open starts the server and MainActivity,
 * opens the drawer and taps one entry. It keeps the server in a field so the @After method can
 * stop it, and the link tests store the server they start in the same field. Intents for other
 * apps are read back from the shadow activity, and pushPosts counts the notifications that one
 * delivered message adds.
 */
package com.quadafen.android.me;

import static com.quadafen.android.me.AppStartTest.await;
import static com.quadafen.android.me.AppStartTest.shows;
import static com.quadafen.android.me.AppStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.UiModeManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.me.push.PushSetup;
import com.urbanairship.push.PushMessage;
import com.urbanairship.t;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import server.ContentServer;

/** The settings rows, the social links and the app's links on the phone, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SettingsAndLinksTest {
    private ContentServer server;

    @Before
    public void acceptTerms() {
        // Every test runs as a user who has accepted the terms, so the home feed is reached
        // without the roadblock.
        AppPreferences.setBalaUpdateDate("2026-12-01");
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Waits for The Premiere so the home feed has loaded before the drawer opens. It then waits
     * for the entry and again for the given text, so the returned activity already shows the
     * chosen screen.
     */
    private Activity open(String drawerEntry, String shown) throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(activity, "The Premiere"));
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        await(() -> shows(activity, drawerEntry));
        tap(activity, drawerEntry);
        await(() -> shows(activity, shown));
        return activity;
    }

    /**
     * Returns how many notifications one delivered message adds, comparing the shadow
     * NotificationManager's count before and after delivery. 0 means push was switched off and 1
     * that the message was posted.
     */
    private static int pushPosts(Activity activity) {
        Bundle extras = new Bundle();
        extras.putString(PushMessage.EXTRA_TITLE, "New episode");
        extras.putString(PushMessage.EXTRA_ALERT, "Night Shift is back");
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        int before = Shadows.shadowOf(manager).size();
        t.a().o().deliver(new PushMessage(extras));
        return Shadows.shadowOf(manager).size() - before;
    }

    /**
     * Depth-first search of the view tree for the first WebView. The loop condition checks for a
     * ViewGroup on each pass, so a plain view falls straight through to null.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theNotificationsSwitchTurnsPushOffAndOn() throws Exception {
        Activity activity = open("Settings", "Show notifications");
        CompoundButton toggle = activity.findViewById(R.id.toggle);
        assertTrue(toggle.isChecked());

        // The first tap turns notifications off, so a delivered message posts nothing. The second
        // tap turns them back on, and the same message then posts one notification.
        tap(activity, "Show notifications");
        assertEquals(false, PushSetup.areUserNotificationsEnabled());
        assertEquals(0, pushPosts(activity));
        tap(activity, "Show notifications");
        assertEquals(1, pushPosts(activity));
    }

    @Test
    public void theGeneralRowsSendTheSupportMailShareTheAppAndOpenTheFaq() throws Exception {
        Activity activity = open("Settings", "Support");
        tap(activity, "Support");
        // getNextStartedActivity takes the started intents in order, so each tap's intent is
        // checked right after that tap.
        Intent mail = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@network.example", mail.getDataString());
        assertEquals("Network App support", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        tap(activity, "Share");
        Intent share = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I watch my shows on Network App.", share.getStringExtra(Intent.EXTRA_TEXT));

        tap(activity, "FAQ");
        // The FAQ opens in a WebView inside the activity, so the test finds it in the window and
        // reads the URL it loaded.
        await(() -> webView(activity.getWindow().getDecorView()) != null);
        assertEquals("http://localhost:8089/pages/faq.html", Shadows.shadowOf(webView(activity.getWindow().getDecorView())).getLastLoadedUrl());
        // Back from the FAQ page returns to the settings rows.
        activity.onBackPressed();
        await(() -> shows(activity, "Show notifications"));
    }

    @Test
    public void aTappedSocialNetworkOpensItsPage() throws Exception {
        Activity activity = open("Social", "facebook");
        tap(activity, "facebook");
        Intent page = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("http://localhost:8089/pages/social.html", page.getDataString());
    }

    @Test
    public void anAppLinkOpensItsSeriesScreenOverTheFirstAndBackReturns() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        // A series link passed at launch opens the series screen on top of the home screen, and
        // back then reveals the home screen.
        Activity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("networkapp://series/s1"))).setup().get();
        await(() -> shows(activity, "More like Night Shift"));
        // A series' screen has no player.
        assertEquals(null, activity.findViewById(R.id.player_view));
        activity.onBackPressed();
        await(() -> shows(activity, "Home", "The Premiere"));
    }

    @Test
    public void onATelevisionTheAppsLinksGoToTheTvActivity() {
        // Putting the UiModeManager into television mode before create makes MainActivity pass the
        // same link on to the TV MainActivity and finish itself.
        Shadows.shadowOf((UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE))
                .setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
        Activity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("networkapp://series/s1"))).create().get();
        Intent handed = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.quadafen.android.me.tv.ui.activities.MainActivity.class.getName(), handed.getComponent().getClassName());
        assertEquals("networkapp://series/s1", handed.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDebugLinksDomainServesTheMainFeedOfADebugBuild() throws Exception {
        // The server listens on PORT + 1, so the home feed can only load if the api_domain in the
        // link is used as the feed's host.
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT + 1);
        // Marks the test application as debuggable before the activity starts.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Activity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("networkapp://?api_domain=localhost:" + (ContentServer.PORT + 1)))).setup().get();
        await(() -> shows(activity, "Home", "The Premiere"));
    }
}
