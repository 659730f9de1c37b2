/*
 * Holds the component's settings for the whole process, filled by three updateFields overloads.
 * One reads app resources and the device type, one reads the host's TVEConfiguration, and one
 * reads the back end's response. The three overloads write disjoint sets of fields, so they can be
 * called in any order. The response overload skips null values, so a partial response keeps
 * earlier values. Every method is synchronized on the single instance, so a read never interleaves
 * with an update.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;

import com.quadafen.android.tveauthcomponent.R;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;
import com.quadafen.android.tveauthcomponent.model.gson.TveConfigResponse;

/**
 * The component's settings, gathered from the app's resources, the host's configuration and the
 * back end's configuration (each update overrides the values it carries).
 */
public final class ConfigManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static final ConfigManager INSTANCE = new ConfigManager();

    private String baseUrl;
    private String device;
    private String brand;
    /**
     * This default holds until a TVEConfiguration arrives; the other fields start as null or
     * false.
     */
    private TVEConfiguration.MODE mode = TVEConfiguration.MODE.TVE_ONLY;
    private boolean production;
    private String base64PublicKey;
    private String requesterId;
    private String resourceId;
    private String sm4ucid;
    private boolean socialMediaAvailable;
    private boolean successScreenAvailable;
    private boolean identityActive;
    private String identityApp;
    private String identityBrand;
    private String identityEnv;
    private String identityFBPermissions;
    private String twitterKey;
    private String twitterSecret;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public synchronized void updateFields(Context context) {
        baseUrl = context.getString(R.string.tve_base_url);
        // Decided from the UI mode at the time of this call, not fixed per install.
        device = CommonUtils.isAndroidTV(context) ? "androidtv" : "android";
        twitterKey = context.getString(R.string.tve_twitter_key);
        twitterSecret = context.getString(R.string.tve_twitter_secret);
    }

    public synchronized void updateFields(TVEConfiguration configuration) {
        brand = configuration.getBrand();
        mode = configuration.getMode();
        // Any environment other than PRODUCTION counts as not production.
        production = configuration.getEnvironment() == TVEConfiguration.Environment.PRODUCTION;
        // These fields are assigned unconditionally, so a configuration carrying nulls clears
        // them, unlike the response overload.
        base64PublicKey = configuration.getBase64PublicKey();
    }

    public synchronized void updateFields(TveConfigResponse response) {
        // A null response leaves every field as it was.
        if (response == null) {
            return;
        }
        if (response.getRequestorId() != null) requesterId = response.getRequestorId();
        if (response.getResourceId() != null) resourceId = response.getResourceId();
        if (response.getSm4Ucid() != null) sm4ucid = response.getSm4Ucid();
        // Boolean wrappers are null-checked before unboxing; unboxing a null would throw a
        // NullPointerException.
        if (response.isSM4Available() != null) socialMediaAvailable = response.isSM4Available();
        if (response.isSuccessScreenAvailable() != null) successScreenAvailable = response.isSuccessScreenAvailable();
        if (response.getIdentityIsActive() != null) identityActive = response.getIdentityIsActive();
        if (response.getIdentityApp() != null) identityApp = response.getIdentityApp();
        if (response.getIdentityBrand() != null) identityBrand = response.getIdentityBrand();
        if (response.getIdentityEnv() != null) identityEnv = response.getIdentityEnv();
        if (response.getIdentityFBPermissions() != null) identityFBPermissions = response.getIdentityFBPermissions();
    }

    /** The base address of the component's back end, ending with "/". */
    public synchronized String getBaseUrl() {
        // Null until updateFields(Context) has run.
        return baseUrl;
    }

    public synchronized String getDevice() {
        return device;
    }

    public synchronized String getBrand() {
        return brand;
    }

    public synchronized TVEConfiguration.MODE getMode() {
        return mode;
    }

    public synchronized boolean isProduction() {
        return production;
    }

    /** Nick brands share one sign-in across their apps. */
    public synchronized boolean isNick() {
        // A case-insensitive prefix test: "NICK_A" and "nickx" both match. Before any
        // configuration the brand is null and the result is false.
        return brand != null && brand.toLowerCase().startsWith("nick");
    }

    public synchronized String getBase64PublicKey() {
        return base64PublicKey;
    }

    public synchronized String getRequesterId() {
        return requesterId;
    }

    public synchronized String getResourceId() {
        return resourceId;
    }

    public synchronized String getSm4ucid() {
        return sm4ucid;
    }

    public synchronized boolean isSocialMediaAvailable() {
        return socialMediaAvailable;
    }

    public synchronized boolean isSuccessScreenAvailable() {
        return successScreenAvailable;
    }

    public synchronized boolean isIdentityActive() {
        return identityActive;
    }

    public synchronized String getIdentityApp() {
        return identityApp;
    }

    public synchronized String getIdentityBrand() {
        return identityBrand;
    }

    public synchronized String getIdentityEnv() {
        return identityEnv;
    }

    public synchronized String getIdentityFBPermissions() {
        return identityFBPermissions;
    }

    public synchronized String getTwitterKey() {
        return twitterKey;
    }

    public synchronized String getTwitterSecret() {
        return twitterSecret;
    }

    @Override
    public synchronized String toString() {
        // Only the listed fields appear here; keys, the Twitter pair, identity details and the
        // base address are left out.
        return "ConfigManager{brand=" + brand + ", device=" + device + ", mode=" + mode
                + ", production=" + production + ", requesterId=" + requesterId
                + ", resourceId=" + resourceId + ", identityActive=" + identityActive
                + ", socialMediaAvailable=" + socialMediaAvailable + "}";
    }
}
