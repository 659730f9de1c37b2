/*
 * Gson-mapped entry of a features list: a feature name, an active flag and a duration, plus
 * provider, subscription and receipt-host values that FeaturesListResponse reads for its "hba" and
 * "direct2consumer" lookups. Absent JSON booleans and longs stay false and 0, absent strings stay
 * null.
 */
package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * Represents a single feature object of the features list response
 * <p/>
 */

public class FeatureResponse implements IJSONResponse {
    //a simple object that represents an individual feature.

    @SerializedName("name")
    public String name;

    @SerializedName("isActive")
    public boolean isActive;

    @SerializedName("duration")
    public long duration;

    /**
     * Filled from the JSON key "providerID".
     */
    @SerializedName("providerID")
    private String networkProviderId;

    @SerializedName("subscriptionID")
    private String subscriptionID;

    /**
     * Filled from the JSON key "host".
     */
    @SerializedName("host")
    private String receiptValidationHost;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getNetworkProviderId() {
        return networkProviderId;
    }

    public void setNetworkProviderId(String id) {
        networkProviderId = id;
    }

    public String getSubscriptionID() {
        return subscriptionID;
    }

    public void setSubscriptionID(String subscriptionID) {
        this.subscriptionID = subscriptionID;
    }

    public String getReceiptValidationHost() {
        return receiptValidationHost;
    }

    public void setReceiptValidationHost(String receiptValidationHost) {
        this.receiptValidationHost = receiptValidationHost;
    }
}
