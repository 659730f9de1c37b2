package org.brickred.socialauth.android;

import android.content.Context;

import org.brickred.socialauth.AuthProvider;

import java.util.EnumMap;
import java.util.Map;

/**
 * Stand-in for socialauth-android's adapter (a sign-in service, not rebuilt): it keeps the
 * providers and keys it is given, and a sign-in always ends with an error, since no social
 * network can be reached here; so no provider is ever current.
 */
public class SocialAuthAdapter {
    public enum Provider {
        TWITTER
    }

    private final DialogListener listener;
    private final Map<Provider, String> keys = new EnumMap<>(Provider.class);

    public SocialAuthAdapter(DialogListener listener) {
        this.listener = listener;
    }

    public void addProvider(Provider provider, int logo) {
        keys.put(provider, null);
    }

    public void addConfig(Provider provider, String key, String secret, String permissions) throws Exception {
        keys.put(provider, key);
    }

    public void authorize(Context context, Provider provider) {
        listener.onError(new SocialAuthError(provider + " sign-in is not available", null));
    }

    public AuthProvider getCurrentProvider() {
        return null;
    }

    public boolean signOut(Context context, String providerId) {
        return true;
    }
}
