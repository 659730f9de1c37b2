package org.brickred.socialauth.android;

import android.content.Context;
import android.os.Bundle;

import org.brickred.socialauth.AuthProvider;
import org.brickred.socialauth.provider.TwitterImpl;
import org.brickred.socialauth.util.AccessGrant;
import org.brickred.socialauth.util.OAuthConfig;

import java.util.EnumMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for socialauth-android's adapter (a sign-in service, not rebuilt). The social
 * network's sign-in page can't be had, so authorize signs the user in at once: the provider (the
 * served socialauth provider class, with the configured app keys) gets a new access grant, and
 * the listener hears that the sign-in is complete. Signing out forgets it.
 */
public class SocialAuthAdapter {
    public enum Provider {
        TWITTER
    }

    private final DialogListener listener;
    private final Map<Provider, String[]> keys = new EnumMap<>(Provider.class);
    private AuthProvider current;

    public SocialAuthAdapter(DialogListener listener) {
        this.listener = listener;
    }

    public void addProvider(Provider provider, int logo) {
        keys.put(provider, new String[]{"", ""});
    }

    public void addConfig(Provider provider, String key, String secret, String permissions) throws Exception {
        keys.put(provider, new String[]{key, secret});
    }

    public void authorize(Context context, Provider provider) {
        try {
            String[] app = keys.containsKey(provider) ? keys.get(provider) : new String[]{"", ""};
            TwitterImpl twitter = new TwitterImpl(new OAuthConfig(app[0], app[1]));
            twitter.setAccessGrant(new AccessGrant(UUID.randomUUID().toString(), UUID.randomUUID().toString()));
            current = twitter;
            Bundle values = new Bundle();
            values.putString("provider", provider.toString());
            listener.onComplete(values);
        } catch (Exception e) {
            listener.onError(new SocialAuthError(provider + " sign-in failed", e));
        }
    }

    public AuthProvider getCurrentProvider() {
        return current;
    }

    public boolean signOut(Context context, String providerId) {
        current = null;
        return true;
    }
}
