package com.adobe.adobepass.accessenabler.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Stand-in for the Adobe Pass AccessEnabler (a sign-in service, not rebuilt). It keeps one
 * sign-in in memory and answers on the main looper: setRequestor succeeds; checkAuthentication
 * reports 0 until signed in (naming the provider first once signed in); getAuthorization asks for a provider when signed out and hands a
 * token when signed in; setSelectedProvider navigates to a page whose address carries
 * {@link #ADOBEPASS_REDIRECT_URL}, which the sign-in web view treats as the provider's answer;
 * getAuthenticationToken signs in (and finishes a pending authorization); logout signs out and
 * navigates to a page that redirects there too; getMetadata answers the user id. It knows no
 * providers of its own, so the provider dialog gets an empty list.
 */
public class AccessEnabler {
    /** Address part that marks the end of a provider page; unchanged by URL encoding. */
    public static final String ADOBEPASS_REDIRECT_URL = "adobepass.android.app";

    private final Handler main = new Handler(Looper.getMainLooper());
    private IAccessEnablerDelegate delegate;
    private String selectedProvider;
    private String pendingResource;
    private String userId;
    private String signedInProvider;

    public static final class Factory {
        private Factory() {
        }

        public static AccessEnabler getInstance(Context context) throws AccessEnablerException {
            if (context == null) {
                throw new AccessEnablerException("No context.");
            }
            return new AccessEnabler();
        }
    }

    public void setDelegate(IAccessEnablerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setRequestor(String requestorId, String signedRequestorId, ArrayList<String> spUrls) {
        final int status = signedRequestorId == null || signedRequestorId.isEmpty() ? 0 : 1;
        post(new Runnable() {
            @Override
            public void run() {
                delegate.setRequestorComplete(status);
            }
        });
    }

    public void checkAuthentication() {
        post(new Runnable() {
            @Override
            public void run() {
                if (signedInProvider != null) {
                    delegate.selectedProvider(new Mvpd(signedInProvider, null, null, null, false, false));
                }
                delegate.setAuthenticationStatus(userId != null ? 1 : 0, userId != null ? null : "User not Authenticated");
            }
        });
    }

    public void getAuthorization(final String resourceId) {
        post(new Runnable() {
            @Override
            public void run() {
                if (userId != null) {
                    delegate.setToken("token-" + userId + "-" + resourceId, resourceId);
                } else {
                    pendingResource = resourceId;
                    delegate.displayProviderDialog(new ArrayList<Mvpd>());
                }
            }
        });
    }

    public void setSelectedProvider(final String providerId) {
        selectedProvider = providerId;
        if (providerId == null) {
            pendingResource = null;
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                delegate.navigateToUrl("http://localhost/" + ADOBEPASS_REDIRECT_URL + "/?mvpd=" + providerId);
            }
        });
    }

    public void getAuthenticationToken() {
        if (selectedProvider != null) {
            userId = selectedProvider + "-" + UUID.randomUUID();
            signedInProvider = selectedProvider;
        }
        final String resource = pendingResource;
        pendingResource = null;
        post(new Runnable() {
            @Override
            public void run() {
                if (signedInProvider != null) {
                    delegate.selectedProvider(new Mvpd(signedInProvider, null, null, null, false, false));
                }
                if (userId != null && resource != null) {
                    delegate.setToken("token-" + userId + "-" + resource, resource);
                } else {
                    delegate.setAuthenticationStatus(userId != null ? 1 : 0, userId != null ? null : "User not Authenticated");
                }
            }
        });
    }

    public void logout() {
        userId = null;
        selectedProvider = null;
        signedInProvider = null;
        post(new Runnable() {
            @Override
            public void run() {
                delegate.navigateToUrl("http://localhost/logout?redirect_uri=" + ADOBEPASS_REDIRECT_URL);
            }
        });
    }

    public void getMetadata(final MetadataKey key) {
        post(new Runnable() {
            @Override
            public void run() {
                delegate.setMetadataStatus(key, new MetadataStatus(userId));
            }
        });
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
