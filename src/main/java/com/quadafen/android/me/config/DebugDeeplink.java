/*
 * Reads debug overrides for the API from a deeplink's query: a staging flag and an API domain.
 * parse yields null when there is nothing to read, otherwise an instance that
 * ApiConfig.fromDeeplink can turn into a configuration; hasOverrideParams tells whether either key
 * is present.
 */
package com.quadafen.android.me.config;

import android.net.Uri;

import com.google.common.base.Strings;

import timber.log.Timber;

import java.util.Set;

public class DebugDeeplink {

    public static final String PARAM_STAGING = "staging";
    public static final String PARAM_API_DOMAIN = "api_domain";

    private boolean staging;
    private String apiDomain;

    public static DebugDeeplink parse(Uri deeplink) {
        DebugDeeplink debugDeeplink = null;

        // Null, opaque or query-less URIs and URIs with no parameter names all return null.
        if (deeplink == null) {
            Timber.d("Deeplink is null");
        } else if (!hasQueryParams(deeplink)) {
            Timber.d("Deeplink '" +deeplink.toString() + "' doesn't contain any params");
        } else {
            Set<String> params =  deeplink.getQueryParameterNames();
            if (params.isEmpty()) {
                Timber.w("Debug deeplink has no params");
            } else {
                // Any parameter yields an instance, so a link with only unrelated keys gives
                // staging false and apiDomain null.
                debugDeeplink = new DebugDeeplink();

                if (params.contains(PARAM_STAGING)) {
                    // Boolean.parseBoolean is true only for true, ignoring case; yes, 1 or an
                    // empty value give false.
                    debugDeeplink.setStaging(
                            Boolean.parseBoolean(deeplink.getQueryParameter(PARAM_STAGING)));
                }

                if (params.contains(DebugDeeplink.PARAM_API_DOMAIN)) {
                    debugDeeplink.setApiDomain(deeplink.getQueryParameter(PARAM_API_DOMAIN));
                }
            }
        }

        return debugDeeplink;
    }

    public static boolean hasQueryParams(Uri deeplink) {
        // The hierarchical check comes first because Uri query parameter methods throw on opaque
        // URIs.
        return deeplink != null && deeplink.isHierarchical() &&
                !Strings.isNullOrEmpty(deeplink.getQuery());
    }

    public static boolean hasOverrideParams(Uri deeplink) {
        boolean hasParams = false;

        if (hasQueryParams(deeplink)) {
            Set<String> params =  deeplink.getQueryParameterNames();
            hasParams = params.contains(PARAM_API_DOMAIN) || params.contains(PARAM_STAGING);
        }

        return hasParams;
    }

    public boolean isStaging() {
        return staging;
    }

    public void setStaging(boolean staging) {
        this.staging = staging;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }
}
