/*
 * Runs one component for all tests in this class: a static host is started by the first @Before
 * and reused. NAME_ASCENDING makes the a_ to e_ prefixes the run order. Each step relies on what
 * the previous steps left behind: the sign-in from c_ feeds the token request in d_, and e_ undoes
 * it. host.await(name) blocks until the component reports the named callback.
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;



import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The US sign-in through the Adobe pass, as a host app drives the component: start-up, status
 * checks, sign-in through the picker and the provider's page, the media token and sign-out. The
 * steps run in order on one started component.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdobeSignInTest {
    /**
     * Static, because JUnit builds a new test instance for each method and the started component
     * must outlive them.
     */
    private static TVEHost host;

    @Before
    public void startComponent() throws Exception {
        // The null check limits serving and start-up to the first test of the class.
        if (host == null) {
            TVEHost.serve();
            host = TVEHost.start("US");
        }
    }

    @Test
    public void a_startUpLoadsTheListsAndReportsASignedOutUser() {
        assertFalse(host.subscriber.isLoggedIn());
        // Three whitelist entries come from the served start-up configuration.
        assertEquals(3, TVEComponent.getInstance().getController().environment().getWhitelist().size());
    }

    @Test
    public void b_checkStatusReportsTheSignIn() throws Exception {
        TVEComponent.getInstance().checkStatus(false);
        host.await("checkStatusCompleted");
        assertFalse(host.subscriber.isLoggedIn());
    }

    @Test
    public void c_signInGoesThroughThePickerAndTheProvidersPage() throws Exception {
        // pickProvider returns the provider's sign-in WebView. Passing its last loaded URL to the
        // WebView's client does the navigation a browser would do, and that is what completes the
        // sign-in.
        WebView page = host.pickProvider(0);
        String loaded = Shadows.shadowOf(page).getLastLoadedUrl();
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, loaded);

        host.await("loginCompleted");
        assertTrue(host.subscriber.isLoggedIn());
        assertEquals("provider_one", host.subscriber.getProvider().getId());
    }

    @Test
    public void d_theMediaTokenComesForTheSignedInProvider() throws Exception {
        TVEComponent.getInstance().getMediaToken(host);
        host.await("onReceivedMediaToken");
        // The token is passed as the message so that a failure shows its actual value.
        assertTrue(host.token.getToken(), host.token.getToken().startsWith("token-provider_one"));
    }

    @Test
    public void e_signOutEndsWhenTheProvidersPageRedirectsBack() throws Exception {
        TVEComponent.getInstance().logout();
        // The sign-out page's own URL is fed back to its client, and that ends the logout.
        WebView page = TVEHost.signOutPage();
        assertNotNull(Shadows.shadowOf(page).getLastLoadedUrl());
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Shadows.shadowOf(page).getLastLoadedUrl());
        host.await("logoutCompleted");

        TVEComponent.getInstance().checkStatus(false);
        host.await("checkStatusCompleted");
        assertFalse(host.subscriber.isLoggedIn());
    }
}
