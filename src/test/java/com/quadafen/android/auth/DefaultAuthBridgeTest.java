/*
 * Checks how the bridge caches tokens. It returns nothing before it is active, and every fetch
 * shares one pending future. A provided token completes that future and is reused. A fetch with no
 * answer times out and its future is not reused.
 */
package com.quadafen.android.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quadafen.async.ListenableFuture;
import com.quadafen.util2.PlayerException;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultAuthBridgeTest {
    /**
     * Counts how often the bridge asks for a token; each bridge gets the incrementer as its first
     * argument.
     */
    private final AtomicInteger fetches = new AtomicInteger();
    private final MvpdProvider provider = MvpdProvider.create("provider", "Provider");

    @Test
    public void aTokenIsFetchedOnTheMainLooperAndReusedWhileFresh() {
        DefaultAuthBridge bridge = new DefaultAuthBridge(fetches::incrementAndGet, () -> provider);
        // Before setActive the bridge answers with the empty info instead of fetching.
        assertSame(AuthInfo.EMPTY, bridge.getAuthInfo2(true));

        bridge.setActive(true);
        ListenableFuture<AuthInfo> first = bridge.fetchAuthInfo2(true);
        assertSame(first, bridge.fetchAuthInfo2(true));
        // The token request runs on the main looper, so the count rises only after the looper
        // idles.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fetches.get() >= 1);

        bridge.authInfoProvided2(provider, AuthToken.of("token"));
        assertEquals("token", first.get().getToken().toString());
        assertSame(first, bridge.fetchAuthInfo2(true));
        // With false the bridge returns the empty info even though it now holds a token.
        assertSame(AuthInfo.EMPTY, bridge.getAuthInfo2(false));
    }

    @Test
    public void aFetchWithNoAnswerTimesOutAndAFailureIsNotReused() throws Exception {
        DefaultAuthBridge bridge = new DefaultAuthBridge(fetches::incrementAndGet, () -> provider,
                5000, TimeUnit.MILLISECONDS, 100, TimeUnit.MILLISECONDS);
        bridge.setActive(true);
        ListenableFuture<AuthInfo> pending = bridge.fetchAuthInfo2(true);
        try {
            pending.get(5, TimeUnit.SECONDS);
            fail();
        } catch (RuntimeException expected) {
            // The timeout reaches the caller as a RuntimeException whose cause is the
            // TimeoutException.
            assertTrue(expected.getCause() instanceof TimeoutException);
        }
        // The failed future is dropped, so the next fetch starts a new one.
        assertNotSame(pending, bridge.fetchAuthInfo2(true));
        try {
            bridge.getAuthInfo2(true);
            fail();
        } catch (PlayerException expected) {
            // Once a fetch has failed, reading with true throws, carrying the bridge's AUTH_ERROR
            // code.
            assertSame(AuthBridge.AUTH_ERROR, expected.getCode());
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void hashedProviderIdsAreRefused() {
        // A 32-character hexadecimal id must be refused with IllegalArgumentException.
        MvpdProvider.create("0123456789abcdef0123456789abcdef", "Provider");
    }
}
