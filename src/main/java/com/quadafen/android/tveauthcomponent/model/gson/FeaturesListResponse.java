/*
 * Wraps the parsed features list and answers lookups for four named features. Each lookup walks
 * the list in order, compares names ignoring case and returns a value from the first match,
 * falling back to false, 0 or null when the list is null, empty or holds no match.
 */
package com.quadafen.android.tveauthcomponent.model.gson;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * <p/>
 * Represents the features list response object
 * <p/>
 */

public class FeaturesListResponse implements IJSONResponse {

    /**
     * Feature names are compared with equalsIgnoreCase, so "HBA" and "hba" both match.
     */
    private static final String FEATURE_SM4LINKING = "sm4linking";
    private static final String FEATURE_FREE_PREVIEW = "freePreview";
    private static final String FEATURE_HBA = "hba";
    private static final String FEATURE_DIRECT2CONSUMER = "direct2consumer";

    @SerializedName("featuresList")
    public ArrayList<FeatureResponse> featuresList;

    public ArrayList<FeatureResponse> getFeaturesList() {
        return featuresList;
    }

    public void setFeaturesList(ArrayList<FeatureResponse> featuresList) {
        this.featuresList = featuresList;
    }

    public boolean isSm4Available() {
        if (this.featuresList != null && this.featuresList.size() > 0) {
            for (FeatureResponse feature : this.featuresList) {
                // Stops at the first "sm4linking" entry and returns its active flag, so an
                // inactive first entry yields false even if a later one is active.
                if (FEATURE_SM4LINKING.equalsIgnoreCase(feature.getName())) {
                    return feature.isActive();
                }
            }
        }
        return false;
    }

    public long getFreePreviewDuration() {
        if (this.featuresList != null && this.featuresList.size() > 0) {
            for (FeatureResponse feature : this.featuresList) {
                // Inactive entries are skipped and the search goes on, so with [freePreview
                // inactive 300, freePreview active 600] the result is 600.
                if (FEATURE_FREE_PREVIEW.equalsIgnoreCase(feature.getName()) && feature.isActive()) {
                    return feature.getDuration();
                }
            }
        }
        return 0;
    }

    @Nullable public String getNetworkProviderId() {
        if (this.featuresList != null && this.featuresList.size() > 0) {
            for (FeatureResponse feature : this.featuresList) {
                // Can still return null when the first active "hba" entry carries no provider id.
                if (FEATURE_HBA.equalsIgnoreCase(feature.getName()) && feature.isActive()) {
                    return feature.getNetworkProviderId();
                }
            }
        }
        return null;
    }

    @Nullable public String getSubscriptionID() {
        if (this.featuresList != null && this.featuresList.size() > 0) {
            for (FeatureResponse feature : this.featuresList) {
                // Reads the same entry as getReceiptValidationHost: the first active
                // "direct2consumer" feature.
                if (FEATURE_DIRECT2CONSUMER.equalsIgnoreCase(feature.getName()) && feature.isActive()) {
                    return feature.getSubscriptionID();
                }
            }
        }

        return null;
    }

    @Nullable public String getReceiptValidationHost() {
        if (this.featuresList != null && this.featuresList.size() > 0) {
            for (FeatureResponse feature : this.featuresList) {
                if (FEATURE_DIRECT2CONSUMER.equalsIgnoreCase(feature.getName()) && feature.isActive()) {
                    return feature.getReceiptValidationHost();
                }
            }
        }

        return null;
    }


}
