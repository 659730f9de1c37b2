/*
 * Builds request addresses by appending a path to the base address read at construction. Back-end
 * calls then get the brand, device, environment, locale and app version as query parameters
 * through url(). The clientless calls use clientless() instead, which adds the requestor, device
 * id and resource. Nothing is stored between calls, so each getter returns a fresh string.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import com.quadafen.android.tveauthcomponent.component.ElvisManager;
import com.quadafen.android.tveauthcomponent.component.FreePreviewManager;
import com.quadafen.android.tveauthcomponent.component.SharedEnvironment;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.TVEConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Builds every back-end address from one base (ConfigManager.getBaseUrl, a setting), with the
 * brand, device, environment, locale and app version as query parameters.
 */
public class UrlBuilder {

    /**
     * The lists that getTVEListUrl can ask for. Each one's lower-cased name becomes the last
     * segment of the path.
     */
    public enum List {
        CONFIG, WHITELIST, FEATURES
    }

    private final String base;
    private final String brand;
    private final String device;
    private final TVEConfiguration.Environment environment;
    private final String locale;
    private final String appVersion;
    private final boolean fakeHba;

    public UrlBuilder(String brand, String device, TVEConfiguration.Environment environment,
                      String locale, String appVersion, boolean fakeHba) {
        // The base is read once here, so a later change in ConfigManager does not reach a builder
        // that already exists. Paths are joined to it with no separator, so the base must end with
        // one.
        this.base = ConfigManager.getInstance().getBaseUrl();
        this.brand = brand;
        this.device = device;
        this.environment = environment;
        this.locale = locale;
        this.appVersion = appVersion;
        this.fakeHba = fakeHba;
    }

    /**
     * Every back-end URL starts with these five parameters in this order. A null environment gives
     * env=null.
     */
    private Uri.Builder url(String path) {
        return Uri.parse(base + path).buildUpon()
                .appendQueryParameter("brand", brand)
                .appendQueryParameter("device", device)
                .appendQueryParameter("env", String.valueOf(environment).toLowerCase())
                .appendQueryParameter("locale", locale)
                .appendQueryParameter("appVersion", appVersion);
    }

    /**
     * This is the device's Android id from secure settings. It is sent as deviceId on the free
     * preview, Elvis and clientless calls.
     */
    private static String deviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getTVEListUrl(List list) {
        // For example, WHITELIST gives base +
        // "lists/whitelist?brand=…&device=…&env=…&locale=…&appVersion=…".
        return url("lists/" + list.name().toLowerCase(Locale.ROOT)).build().toString();
    }

    public String getProviderInfoUrl(String providerId) {
        // The id is percent-encoded, so a slash in it stays inside one path segment.
        return url("providers/" + Uri.encode(providerId)).build().toString();
    }

    public String getTVETextsUrl() {
        return url("texts").build().toString();
    }

    public String getSocialProvidersUrl() {
        return url("social/mvpds").build().toString();
    }

    public String getFreePreviewUrl(FreePreviewManager.Action action, Context context, SharedEnvironment environment) {
        Uri.Builder builder = url("freepreview/" + action.name().toLowerCase())
                .appendQueryParameter("deviceId", deviceId(context));
        // The mvpd parameter is added only when the shared environment has a current mvpd.
        if (environment.getCurrentMvpd() != null) {
            builder.appendQueryParameter("mvpd", environment.getCurrentMvpd().getId());
        }
        return builder.build().toString();
    }

    public String getElvisUrl(ElvisManager.Action action, Context context, String mvpdId, boolean isMvpdFilterRequest) {
        // The filter flag is always sent, as "true" or "false". The mvpd and fakeHba parameters
        // are added only when they apply.
        Uri.Builder builder = url("elvis/" + action.name().toLowerCase())
                .appendQueryParameter("deviceId", deviceId(context))
                .appendQueryParameter("filter", String.valueOf(isMvpdFilterRequest));
        if (mvpdId != null) {
            builder.appendQueryParameter("mvpd", mvpdId);
        }
        if (fakeHba) {
            builder.appendQueryParameter("fakeHba", "true");
        }
        return builder.build().toString();
    }

    public String getIntWhitelistUrl() {
        return url("int/providers").build().toString();
    }

    public String getIntAccessTokenUrl(String oauthCode, MvpdExt mvpd) {
        // mvpd must not be null, since its id is read without a check. The same holds for the
        // refresh, check and login builders.
        return url("int/token").appendQueryParameter("code", oauthCode)
                .appendQueryParameter("mvpd", mvpd.getId()).build().toString();
    }

    public String getIntRefreshTokenUrl(String refreshToken, MvpdExt mvpd) {
        return url("int/refresh").appendQueryParameter("refreshToken", refreshToken)
                .appendQueryParameter("mvpd", mvpd.getId()).build().toString();
    }

    public String getIntCheckPermissionsUrl(String accessToken, MvpdExt mvpd, String resourceId) {
        return url("int/check").appendQueryParameter("accessToken", accessToken)
                .appendQueryParameter("mvpd", mvpd.getId())
                .appendQueryParameter("resource", resourceId).build().toString();
    }

    public String getIntMetadataUrl() {
        return url("int/metadata").build().toString();
    }

    /**
     * Builds the body for the metadata request that goes with getIntMetadataUrl. A null argument
     * removes that key from the object, because JSONObject.put does that with null.
     */
    public JSONObject createJsonForMetadata(String accessToken, String mvpdId, String standard) {
        JSONObject body = new JSONObject();
        try {
            body.put("mvpd", mvpdId);
            body.put("standard", standard);
            body.put("accessToken", accessToken);
        } catch (JSONException e) {
            // A JSONException here becomes an unchecked exception, so callers need no catch.
            throw new IllegalStateException(e);
        }
        return body;
    }

    public String getIntLoginUrl(MvpdExt mvpd) {
        return url("int/login").appendQueryParameter("mvpd", mvpd.getId()).build().toString();
    }

    public String getIntLogoutUrl(String accessToken, MvpdExt mvpd) {
        Uri.Builder builder = url("int/logout").appendQueryParameter("accessToken", accessToken);
        // Unlike the other int builders, logout accepts a null mvpd and then leaves its parameter
        // out.
        if (mvpd != null) {
            builder.appendQueryParameter("mvpd", mvpd.getId());
        }
        return builder.build().toString();
    }

    /**
     * Clientless URLs skip the brand parameters and carry only the requestor, device id and
     * resource read from ConfigManager.
     */
    private String clientless(String path, Context context) {
        return Uri.parse(base + path).buildUpon()
                .appendQueryParameter("requestor", ConfigManager.getInstance().getRequesterId())
                .appendQueryParameter("deviceId", deviceId(context))
                .appendQueryParameter("resource", ConfigManager.getInstance().getResourceId())
                .build().toString();
    }

    public String getClientlessRegistrationUrl(Context context) {
        // The requestor id appears twice: once in the path and once as the requestor query
        // parameter.
        return clientless("reggie/v1/" + ConfigManager.getInstance().getRequesterId() + "/regcode", context);
    }

    public String getClientlessRetrieveAuthNTokenUrl(Context context) {
        return clientless("api/v1/tokens/authn", context);
    }

    public String getClientlessCheckAuthZUrl(Context context) {
        return clientless("api/v1/authorize", context);
    }

    public String getClientlessRetrieveAuthZTokenUrl(Context context) {
        return clientless("api/v1/tokens/authz", context);
    }

    public String getClientlessObtainMediaTokenUrl(Context context) {
        return clientless("api/v1/tokens/media", context);
    }

    public String getClientlessLogoutUrl(Context context) {
        return clientless("api/v1/logout", context);
    }

    /** The clientless Authorization header: the method, the requestor, the time and the path. */
    public String createClientlessAuthorizationValue(String method, String path) {
        // The time is the wall clock in milliseconds at this call. For example, method "GET" gives
        // "GET requestor_id=R, request_time=1700000000000, request_uri=/api/v1/authorize" for that
        // path.
        return method + " requestor_id=" + ConfigManager.getInstance().getRequesterId()
                + ", request_time=" + System.currentTimeMillis() + ", request_uri=" + path;
    }

    public String getFluxUrl(String path) {
        // Only the path is appended to the base. No query parameters are added.
        return base + path;
    }
}
