/*
 * Signs in to a TV provider from the phone app's drawer and signs out again, against the stub
 * content server. The test taps the entry's clickable ancestor and picks the first provider in the
 * picker grid. AppHost.followRedirect then completes the login page in its WebView, and the
 * drawer's mvpd_logo is polled until it is visible. Logout goes through the TVEComponent instance,
 * which opens a logout page that is followed the same way until the logo is gone.
 */
package com.quadafen.android.me;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.cache.AppPreferences;
import com.quadafen.android.tveauthcomponent.component.TVEComponent;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import server.ContentServer;

/**
 * Signing in to a TV provider from the app's drawer: the component's form in the tve screen, the
 * provider's logo in the drawer after the sign-in, and gone again after a sign-out.
 */
@RunWith(RobolectricTestRunner.class)
public class TvProviderSignInTest {
    private ContentServer server;

    /** A returning user: the terms roadblock was accepted at an earlier start. */
    @Before
    public void acceptTerms() {
        AppPreferences.setBalaUpdateDate("2026-12-01");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aSignInFromTheDrawerShowsTheProvidersLogoAndASignOutClearsIt() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppHost.networkUp(activity);
        AppHost.await(() -> AppHost.find(activity.getWindow().getDecorView(), "The Premiere") != null);
        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        AppHost.await(() -> AppHost.find(activity.getWindow().getDecorView(), "TV Provider") != null);
        View entry = AppHost.find(activity.getWindow().getDecorView(), "TV Provider");
        // The view found is a text label inside the row, so the loop climbs its parents to the
        // first clickable view, which takes the tap.
        while (!entry.isClickable()) {
            entry = (View) entry.getParent();
        }
        entry.performClick();

        AppHost.await(() -> activity.findViewById(R.id.tve_picker_grid) != null);
        GridView picker = activity.findViewById(R.id.tve_picker_grid);
        // performItemClick needs the view for position 0, taken from the grid's adapter, to pick
        // the first provider.
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        AppHost.await(() -> activity.findViewById(R.id.tve_login_web_view) != null);
        AppHost.followRedirect(activity.findViewById(R.id.tve_login_web_view));
        // The logo view is looked up once and then polled, both after the sign-in and after the
        // sign-out.
        View logo = activity.findViewById(R.id.mvpd_logo);
        AppHost.await(() -> logo.getVisibility() == View.VISIBLE);

        activity.onBackPressed();
        // Either the activity finishing or the auth form leaving the window counts as the form
        // having closed.
        AppHost.await(() -> activity.isFinishing() || activity.findViewById(R.id.auth_form_container) == null);

        TVEComponent.getInstance().logout();
        // A one-slot array lets the polling lambda keep the page it found, since a lambda cannot
        // assign a local variable.
        WebView[] logoutPage = new WebView[1];
        AppHost.await(() -> (logoutPage[0] = AppHost.logoutPage()) != null);
        AppHost.followRedirect(logoutPage[0]);
        AppHost.await(() -> logo.getVisibility() == View.GONE);
    }
}
