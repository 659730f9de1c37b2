/*
 * Assembles the feed API URL from string resources plus an optional host override and staging
 * switch. buildUrl joins the scheme, the authority from buildAuthority, the path from buildPath
 * and the API key query parameter; subclasses can override the three protected builders.
 * fromDeeplink creates one configured by a DebugDeeplink.
 */
package com.quadafen.android.me.config;

import android.content.Context;
import android.net.Uri;

import com.google.common.base.Strings;
import com.mtvn.logoandroid.R;

public class ApiConfig {

    private String host;
    /**
     * Starts from AppConfig.isStagingDefault(), which returns false.
     */
    private boolean staging = AppConfig.isStagingDefault();

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public boolean isStaging() {
        return staging;
    }

    public void setStaging(boolean staging) {
        this.staging = staging;
    }

    public String buildUrl(Context context) {
        final Uri.Builder urlBuilder = new Uri.Builder();

        String protocol = context.getString(R.string.api_protocol);
        String getParamName = context.getString(R.string.api_get_param_apikey);
        String getParamValue = context.getString(R.string.api_get_param_value_apikey);

        // encodedAuthority inserts the authority as is, while path encodes the path string.
        urlBuilder
                .scheme(protocol)
                .encodedAuthority(buildAuthority(context))
                .path(buildPath(context))
                .appendQueryParameter(getParamName, getParamValue);

        return urlBuilder.build().toString();
    }

    protected String buildAuthority(Context context) {
        final StringBuilder authority = new StringBuilder();

        // Staging puts the staging subdomain resource directly in front of the host, with no
        // separator added here.
        if (isStaging()) {
            authority.append(context.getString(R.string.api_subdomain_staging));
        }

        String host = getHost();

        // A null or empty host, as from a deeplink without api_domain, falls back to the resource
        // domain.
        if (Strings.isNullOrEmpty(host)) {
            host = buildDomain(context);
        }

        authority.append(host);

        return authority.toString();
    }

    protected String buildDomain(Context context) {
        String domain;

        // With isLocalBuild returning false, the api_domain_l resource is used.
        if (AppConfig.isLocalBuild()) {
            if (AppConfig.isDev()) {
                domain = context.getString(R.string.api_domain_d);
            } else if (AppConfig.isQa()) {
                domain = context.getString(R.string.api_domain_q);
            } else {
                domain = context.getString(R.string.api_domain_l);
            }
        } else {
            domain = context.getString(R.string.api_domain_l);
        }

        return domain;
    }

    protected String buildPath(Context context) {
        String paths;
        if (DeviceInfo.isTelevision(context)) {
            paths = context.getString(R.string.api_path_mainfeed_tv);
        } else {
            paths = context.getString(R.string.api_path_mainfeed);
        }

        // The version name from AppConfig, 3.1.2, is appended to the feed path with no separator
        // added.
        paths += AppConfig.getVersionName();

        return paths;
    }

    public static ApiConfig fromDeeplink(DebugDeeplink deeplink) {
        final ApiConfig apiConfig = new ApiConfig();
        apiConfig.setHost(deeplink.getApiDomain());
        apiConfig.setStaging(deeplink.isStaging());
        return apiConfig;
    }
}
