package com.quadafen.android.tveauthcomponent.model;

/**
 * A TV provider as the host app sees it.
 */
public interface TVEProvider {
    String getId();

    String getDisplayName();

    String getPickerLogoUrl();

    String getDefaultLogoUrl();

    String getCobrandingLogoUrl();

    String getLogoutLogoUrl();

    String getReportingName();
}
