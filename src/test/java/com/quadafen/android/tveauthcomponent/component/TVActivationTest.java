/*
 * Five tests run in name order, share one started component and build on each other. Test a checks
 * that the TV starts on the clientless pass, signed out; b activates the form's code from outside
 * and is signed in; c reads the media token; d signs out; e activates a fresh code with a provider
 * id the list lacks. Because state carries from one test to the next, renaming a test or running
 * one alone changes what it sees.
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.pass.clientless.TVEClientlessPass;

import java.time.Duration;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * Android TV sign-in by activation code (the clientless pass): the code, its activation on the
 * second screen (a wrong code refused), the TV's sign-in, its media token and sign-out.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TVActivationTest {
    /**
     * Static, so the host outlives the per-method instances JUnit creates; the component behind it
     * is started only once.
     */
    private static TVEHost host;

    @Before
    public void startComponent() throws Exception {
        if (host == null) {
            TVEHost.serve();
            UiModeManager uiMode = (UiModeManager) RuntimeEnvironment.getApplication().getSystemService(Context.UI_MODE_SERVICE);
            // The UI mode is set to television before the component starts, which test a relies on
            // when it expects the clientless pass.
            Shadows.shadowOf(uiMode).setCurrentModeType(Configuration.UI_MODE_TYPE_TELEVISION);
            host = TVEHost.start("US");
        }
    }

    @Test
    public void a_theTvStartsSignedOut() {
        assertTrue(TVEComponent.getInstance().getController().getPass() instanceof TVEClientlessPass);
        assertFalse(host.subscriber.isLoggedIn());
    }

    @Test
    public void b_theCodeShowingOnTheTvActivatedOnTheSecondScreenSignsTheTvIn() throws Exception {
        FragmentActivity form = host.showSignInForm();
        TVEHost.await(() -> form.findViewById(R.id.tve_activation_code) != null);
        assertEquals("Activate your TV", ((TextView) form.findViewById(R.id.tve_activation_header)).getText().toString());
        assertEquals("On your phone or computer, sign in with your TV provider and enter this code:",
                ((TextView) form.findViewById(R.id.tve_activation_body)).getText().toString());
        String code = ((TextView) form.findViewById(R.id.tve_activation_code)).getText().toString();
        // The local server answers 404 for a code it did not issue and 200 for the code the form
        // shows, as it would for a second screen's POST.
        assertEquals(404, TVEHost.post("/tve/activate?code=WRONG1&mvpd=provider_two"));
        assertEquals(200, TVEHost.post("/tve/activate?code=" + code + "&mvpd=provider_two"));

        // The form asks again every few seconds whether its code has been activated.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        host.await("loginCompleted");
        assertEquals("provider_two", host.subscriber.getProvider().getId());
    }

    @Test
    public void c_theMediaTokenIsTheServersDecodedToken() throws Exception {
        TVEComponent.getInstance().getMediaToken(host);
        host.await("onReceivedMediaToken");
        // The token is expected to carry provider_two, the provider id activated in test b.
        assertTrue(host.token.getToken(), host.token.getToken().startsWith("media-provider_two-"));
    }

    @Test
    public void d_signOutForgetsTheTv() throws Exception {
        TVEComponent.getInstance().logout();
        host.await("logoutCompleted");
        // Checking the status after logout confirms the sign-out; the previous await cleared the
        // event list, so checkStatusCompleted here comes from this call.
        TVEComponent.getInstance().checkStatus(false);
        host.await("checkStatusCompleted");
        assertFalse(host.subscriber.isLoggedIn());
    }

    @Test
    public void e_aCodeActivatedWithAProviderTheListDoesNotHoldSignsInWithoutAName() throws Exception {
        FragmentActivity form = host.showSignInForm();
        TVEHost.await(() -> form.findViewById(R.id.tve_activation_code) != null);
        String code = ((TextView) form.findViewById(R.id.tve_activation_code)).getText().toString();
        // The code is fresh because test d signed the TV out; the server accepts nosuch even
        // though no provider in the list has that id.
        assertEquals(200, TVEHost.post("/tve/activate?code=" + code + "&mvpd=nosuch"));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        host.await("loginCompleted");
        TVEHost.await(() -> form.findViewById(R.id.tve_message_text) != null);
        // With no provider name to show, the form's message is the plain signed-in text.
        assertEquals("You are signed in.", ((TextView) form.findViewById(R.id.tve_message_text)).getText().toString());
    }
}
