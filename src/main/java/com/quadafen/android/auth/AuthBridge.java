/*
 * Defines the MVPD authentication contract. Callers request AuthInfo as a future through
 * fetchAuthInfo2, or synchronously through getAuthInfo2, which may throw PlayerException. The
 * external auth flow reports the outcome through authInfoProvided2 or authInfoFailed2. NO_OP never
 * reports itself active, ignores every callback, and answers every request with the EMPTY provider
 * and auth info.
 */
package com.quadafen.android.auth;

import com.quadafen.android.ads.Resources2;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.Tasks;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;

/** External MVPD authentication. */
public interface AuthBridge {
    /**
     * Shared error code for failed authorization; its message resource is
     * Resources2.StringRes.auth_error.
     */
    ErrorCode AUTH_ERROR = new ErrorCode("AUTH_ERROR", "Authorization failed",
            Resources2.StringRes.auth_error);

    /** Bridge that does nothing and always returns empty auth info. */
    AuthBridge NO_OP = new AuthBridge() {
        @Override
        public void setActive(boolean active) {
            // do nothing
        }

        @Override
        public boolean isActive() {
            return false;
        }

        @Override
        public MvpdProvider getProvider() {
            return MvpdProvider.EMPTY;
        }

        @Override
        public AuthInfo getAuthInfo2(boolean authRequired) {
            return AuthInfo.EMPTY;
        }

        @Override
        public ListenableFuture<AuthInfo> fetchAuthInfo2(boolean authRequired) {
            return Tasks.completed(AuthInfo.EMPTY);
        }

        @Override
        public void authInfoProvided2(MvpdProvider provider, AuthToken token) {
            // ignore callbacks
        }

        @Override
        public void authInfoFailed2(Throwable reason) {
            // ignore callbacks
        }
    };

    void setActive(boolean active);

    boolean isActive();

    /** Fetch auth info. */
    ListenableFuture<AuthInfo> fetchAuthInfo2(boolean authRequired);

    AuthInfo getAuthInfo2(boolean authRequired) throws PlayerException;

    /** Get the currently active provider, if any. */
    MvpdProvider getProvider();

    /**
     * Completes a requested fetch with the given provider and token; authInfoFailed2 is the
     * matching failure path.
     */
    void authInfoProvided2(MvpdProvider provider, AuthToken token);

    void authInfoFailed2(Throwable reason);
}
