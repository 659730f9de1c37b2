/*
 * Sends a TV-provider user id and token to the identity service through SocialMediator, after the
 * sign-in form has been shown. It then waits for the listener's asynchronous answer and expects
 * "linked".
 */
package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reporting the TV-provider user to the identity service, as the component does after a sign-in:
 * the service links the user and the report succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class IdentityLinkTest {

    @Test
    public void theTvProviderUserIsLinkedToTheIdentityService() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.start("VIP", "US");
        host.showSignInForm();
        // A copy-on-write list lets the listener add its result while the await condition reads
        // it.
        List<String> results = new CopyOnWriteArrayList<>();
        ISocialSession.AuthListener listener = new ISocialSession.AuthListener() {
            @Override
            public void onSuccess() {
                results.add("linked");
            }

            @Override
            public void onFail(SocialException exception) {
                results.add("failed " + exception.getCode());
            }
        };
        // The true return only shows that the call was accepted; the outcome arrives later through
        // the listener, hence the await below.
        assertTrue(SocialMediator.getInstance().sendTVEUserId("tve-user-7", "provider-token-7", listener));
        TVEHost.await(() -> !results.isEmpty());
        assertEquals("linked", results.get(0));
    }
}
