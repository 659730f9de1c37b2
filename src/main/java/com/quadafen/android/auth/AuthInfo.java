package com.quadafen.android.auth;

/** MVPD provider and auth token of an authorization. */
public interface AuthInfo {
    /**
     * Returned when auth is inactive or not required; its provider and token are the EMPTY
     * instances.
     */
    AuthInfo EMPTY = new AuthInfo() {

        @Override
        public MvpdProvider getProvider() {
            return MvpdProvider.EMPTY;
        }

        @Override
        public AuthToken getToken() {
            return AuthToken.EMPTY;
        }
    };

    MvpdProvider getProvider();

    AuthToken getToken();
}
