package com.adobe.adobepass.accessenabler.models;

import java.io.Serializable;

/** Stand-in for the Adobe Pass AccessEnabler's provider model (a sign-in service, not rebuilt). */
public class Mvpd implements Serializable {
    private String id;
    private String displayName;
    private String logoUrl;
    /**
     * spUrl and the two flags below are stored but never readable here, while Adobe's Mvpd offers
     * isAuthPerAggregator and isPassiveAuthnEnabled.
     */
    private String spUrl;
    private boolean authPerAggregator;
    private boolean passiveAuthnEnabled;

    public Mvpd() {
    }

    public Mvpd(String id, String displayName, String logoUrl, String spUrl,
                boolean authPerAggregator, boolean passiveAuthnEnabled) {
        this.id = id;
        this.displayName = displayName;
        this.logoUrl = logoUrl;
        this.spUrl = spUrl;
        this.authPerAggregator = authPerAggregator;
        this.passiveAuthnEnabled = passiveAuthnEnabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
}
