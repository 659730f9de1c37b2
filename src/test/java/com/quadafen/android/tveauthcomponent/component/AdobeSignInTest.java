package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.GridView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.constants.TVEAuthConstants;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import server.ContentServer;

/**
 * The US sign-in through the Adobe pass, as a host app drives the component: start-up, status
 * checks, sign-in through the picker and the provider's page, the media token and sign-out. The
 * steps run in order on one started component.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AdobeSignInTest {
    private static ContentServer server;
    private static TVEHost host;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void startComponent() throws Exception {
        if (host == null) {
            host = TVEHost.start("US");
        }
    }

    @Test
    public void a_startUpLoadsTheListsAndReportsASignedOutUser() {
        assertFalse(host.subscriber.isLoggedIn());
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
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TVEComponent.getInstance().login();
        host.await("loginFormPrepared");
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host.loginForm, TVEAuthConstants.TVE_FRAGMENT_TAG).commitNow();

        TVEHost.await(() -> activity.findViewById(R.id.tve_picker_grid) != null);
        GridView picker = activity.findViewById(R.id.tve_picker_grid);
        picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
        TVEHost.await(() -> activity.findViewById(R.id.tve_login_web_view) != null);
        WebView page = activity.findViewById(R.id.tve_login_web_view);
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
        assertTrue(host.token.getToken(), host.token.getToken().startsWith("token-provider_one"));
    }

    @Test
    public void e_signOutEndsWhenTheProvidersPageRedirectsBack() throws Exception {
        TVEComponent.getInstance().logout();
        Field field = Controller.class.getDeclaredField("mLogoutWebView");
        field.setAccessible(true);
        TVEHost.await(() -> {
            try {
                return field.get(TVEComponent.getInstance().getController()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        WebView page = (WebView) field.get(TVEComponent.getInstance().getController());
        assertNotNull(Shadows.shadowOf(page).getLastLoadedUrl());
        Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, Shadows.shadowOf(page).getLastLoadedUrl());
        host.await("logoutCompleted");

        TVEComponent.getInstance().checkStatus(false);
        host.await("checkStatusCompleted");
        assertFalse(host.subscriber.isLoggedIn());
    }
}
