package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;

/**
 * The special preview ("Elvis") of a brand with a special provider and home-based sign-in: a
 * device on that provider's home network starts signed in to the preview, plays with its token,
 * and signs out of it.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpecialPreviewTest {
    private static TVEHost host;

    @Before
    public void startComponent() throws Exception {
        if (host == null) {
            TVEHost.serve();
            host = TVEHost.start("PREVIEW", "US");
        }
    }

    @Test
    public void a_theHomeNetworkSignsTheDeviceInToThePreview() {
        assertTrue(host.events.toString(), host.events.contains("onDisplayMessage"));
        assertSame(Controller.SPECIAL_FREE_PREVIEW_MVPD, host.subscriber.getProvider());
        assertSame(ElvisState.WORKING, TVEComponent.getInstance().getController().getElvisState());
    }

    @Test
    public void b_thePreviewsTokenPlays() throws Exception {
        TVEComponent.getInstance().getMediaToken(host);
        host.await("onReceivedMediaToken");
        assertTrue(host.token.getToken(), host.token.getToken().startsWith("sfps-preview_partner-"));
    }

    @Test
    public void c_signOutEndsThePreview() throws Exception {
        TVEComponent.getInstance().logout();
        host.await("logoutCompleted");
        TVEComponent.getInstance().checkStatus(false);
        host.await("checkStatusCompleted");
        assertFalse(host.subscriber.isLoggedIn());
    }
}
