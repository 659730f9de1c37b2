package com.quadafen.android.auth;

import android.os.Looper;

import com.quadafen.android.thread.MessageQueueHandler;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.async.Tasks;
import com.quadafen.function.Supplier;
import com.quadafen.log.Log2;
import com.quadafen.util2.PlayerException;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Cache auth requests for five seconds.
 * Time out auth requests that fail to be provided within a given
 * time period.
 */
public class DefaultAuthBridge implements AuthBridge {
    private static final String TAG = DefaultAuthBridge.class.getName();

    /**
     * Defaults: a result is reused for 5 s, and a fetch that gets no callback fails after 15 s.
     */
    private static final int DEFAULT_EXPIRY_MS = 5000;
    private static final int DEFAULT_TIMEOUT_MS = 15000;

    /**
     * Held while pendingFetch is checked, replaced or settled.
     */
    private final Object lock = new Object();
    /**
     * fetchAction is posted here, so it runs on the main thread whatever thread asked for auth.
     */
    private final MessageQueueHandler handler = new MessageQueueHandler(Looper.getMainLooper());
    /**
     * Runs the per-fetch timeout tasks on the timer's own background thread.
     */
    private final Timer timer = new Timer();
    private final Supplier<MvpdProvider> providerRef;
    private final Runnable fetchAction;
    private final long expiryMillis, timeoutMillis;

    private ListenableFutureImpl<AuthInfo> pendingFetch;
    private boolean active; // whether this class is in use; if false then the others do nothing
    private boolean fetchPending; // whether there is a pendingFetch in progress
    private long authTimestamp; // completion timestamp of pendingFetch; only valid if pendingFetch non-null

    public DefaultAuthBridge(Runnable fetchAction, Supplier<MvpdProvider> providerRef) {
        this(fetchAction, providerRef, DEFAULT_EXPIRY_MS, TimeUnit.MILLISECONDS,
                DEFAULT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * @param fetchAction    runnable that initiates an async fetch; it is posted to the Android main thread
     * @param providerRef    reference to the currently active MVPD provider
     * @param expiry         length of time which auth info is treated as fresh
     * @param expiryUnit     the unit of time for expiry param
     * @param timeout        length of time after which a pending fetch fails
     * @param timeoutUnit    the unit of time for timeout param
     */
    public DefaultAuthBridge(Runnable fetchAction, Supplier<MvpdProvider> providerRef,
            int expiry, TimeUnit expiryUnit, int timeout, TimeUnit timeoutUnit) {
        this.providerRef = providerRef;
        // Converted once to milliseconds; for example, 5 with TimeUnit.SECONDS gives 5000.
        this.expiryMillis = expiryUnit.toMillis(expiry);
        this.timeoutMillis = timeoutUnit.toMillis(timeout);
        this.fetchAction = fetchAction;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public MvpdProvider getProvider() {
        MvpdProvider provider = providerRef.get();
        // Never returns null; a missing provider becomes EMPTY.
        return provider != null ? provider : MvpdProvider.EMPTY;
    }

    @Override
    public AuthInfo getAuthInfo2(boolean authRequired) throws PlayerException {
        Log2.v(TAG, String.format("getAuthInfo(authRequired=%b), active=%b", authRequired, active));
        // An inactive bridge, or a call where auth is not required, gives EMPTY without fetching.
        if (active && authRequired) {
            try {
                // Waits on the shared fetch. A RuntimeException raised here is rethrown as a
                // PlayerException with AUTH_ERROR.
                return fetchAuthInfo2(true).get();
            } catch (RuntimeException e) {
                throw PlayerException.create(AUTH_ERROR, e);
            }
        } else {
            return AuthInfo.EMPTY;
        }
    }

    @Override
    public ListenableFuture<AuthInfo> fetchAuthInfo2(boolean authRequired) {
        Log2.v(TAG, String.format("fetchAuthInfo(authRequired=%b): active=%b", authRequired, active));
        ListenableFuture<AuthInfo> future;
        if (active && authRequired) {

            // reuse a fetch still in progress or completed within the expiry period
            long expiry = System.currentTimeMillis() - expiryMillis;
            final ListenableFutureImpl<AuthInfo> fetch;
            synchronized (lock) {
                // Reuse the fetch while it is still pending, or if it completed within
                // expiryMillis. With 5000 ms, a result provided at t=10000 is reused by calls made
                // before t=15000. A failure sets authTimestamp to 0, so the next call starts a new
                // fetch.
                if (pendingFetch != null && (fetchPending || authTimestamp > expiry)) {
                    Log2.d(TAG, "fetchAuthInfo: Reusing existing auth call");
                    return pendingFetch;
                } else {
                    Log2.d(TAG, "fetchAuthInfo: Registering new auth call");
                    // Replaces the previous future; callers already holding the old one keep it.
                    fetch = pendingFetch = new ListenableFutureImpl<>();
                    // Set before fetchAction is posted, so a callback it triggers finds a pending fetch to
                    // complete.
                    fetchPending = true;
                }
            }

            // initiate fetching of authinfo in main looper
            handler.tryExecute(fetchAction);

            // Schedule a timeout for this waiting fetch
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Does nothing if the fetch was already provided or failed.
                    synchronized (lock) {
                        if (fetchPending && pendingFetch == fetch) {
                            authInfoFailed2(new TimeoutException("Waited more than " + timeoutMillis + "ms"));
                        }
                    }
                }
            }, timeoutMillis);

            Log2.i(TAG, "AuthInfo requested");
            future = fetch;
        } else {
            future = Tasks.completed(AuthInfo.EMPTY);
        }
        return future;
    }

    @Override
    public void authInfoProvided2(final MvpdProvider provider, final AuthToken token) {
        // see if outstanding fetch can be completed
        Log2.v(TAG, String.format("authInfoProvided(%s, %s)", provider, token));
        // Callbacks that arrive with no pending fetch are dropped.
        if (fetchPending) {
            AuthInfo info = new AuthInfo() {
                @Override
                public MvpdProvider getProvider() {
                    return provider;
                }

                @Override
                public AuthToken getToken() {
                    return token;
                }
            };
            long now = System.currentTimeMillis();
            Log2.v(TAG, String.format("authInfoProvided: reset timestamp to %d; info expires at %d",
                    now, now + expiryMillis));
            synchronized (lock) {
                // Re-checked under the lock, so only the first of provided, failed or timeout
                // settles the future.
                if (fetchPending && pendingFetch != null) {
                    fetchPending = false;
                    pendingFetch.setValue(info);
                    // The reuse window starts from the moment the result arrived.
                    authTimestamp = now;
                }
            }
            Log2.i(TAG, "AuthInfo provided: " + info);
        }
    }

    @Override
    public void authInfoFailed2(final Throwable reason) {
        Log2.v(TAG, "authInfoFailed()");
        if (fetchPending) {
            Log2.v(TAG, "authInfoFailed: reset timestamp to 0; info expires immediately");
            synchronized (lock) {
                if (fetchPending && pendingFetch != null) {
                    fetchPending = false;
                    pendingFetch.setFailure(new RuntimeException(reason));
                    // A zero timestamp makes the failed result stale at once, so it is never
                    // reused.
                    authTimestamp = 0;
                }
            }
        }
    }
}
