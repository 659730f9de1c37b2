package com.quadafen.android.tveauthcomponent.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.quadafen.android.tveauthcomponent.error.TVEException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The component's start waits on the network: offline, the host hears the start failed and calls
 * are refused as offline; once the network is up and the back end reachable, the start goes on.
 */
@RunWith(RobolectricTestRunner.class)
public class ReachabilityTest {

    @Test
    public void anOfflineStartFailsAndGoesOnOnceTheNetworkIsUp() throws Exception {
        TVEHost.serve();
        TVEHost host = TVEHost.initialize("LOGO", "US");
        TVEHost.network(false);
        host.await("errorHappened");
        assertSame(TVEException.Code.INITIALIZATION_ERROR, host.error.getCode());

        TVEComponent.getInstance().checkStatus(false);
        host.await("errorHappened");
        assertEquals("Your internet connection seems to be offline.", host.error.getMessage());

        TVEHost.network(true);
        host.await("initializationCompleted");
        assertFalse(host.subscriber.isLoggedIn());
    }
}
