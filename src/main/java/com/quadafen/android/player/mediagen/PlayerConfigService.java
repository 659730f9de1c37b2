/*
 * Fetches a player config for a content id over HTTP and turns the JSON reply into values for clip
 * and content builders. fetchConfigDocument runs the blocking chain on the TaskRunner. In that
 * chain, buildConfigUri adds the id as a query parameter, and loadConfig records the URI and app
 * name in the caller's PropertyMap. loadConfig then downloads the reply, unwraps its "config"
 * object and rejects error slates. Failures become PlayerExceptions carrying the error codes set
 * up in the static block. parseConfigResponse reads a returned document through an observer that
 * looks fields up on demand.
 */
package com.quadafen.android.player.mediagen;

import android.support.annotation.NonNull;

import com.quadafen.android.ResourceIds.StringIds;
import com.quadafen.android.json.JsonUtils;
import com.quadafen.android.player.DeviceInfoProvider;
import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.TaskRunner;
import com.quadafen.log.Log2;
import com.quadafen.net.HttpClient;
import com.quadafen.net.UriBuilder;
import com.quadafen.queue.config.PlayerConfigSource;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Strings2;
import com.quadafen.util2.Utils2;

import java.net.URI;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerConfigService implements PlayerConfigSource {

    public static final Property.Key<String> appNameAttribute = new Property.Key<>(PlayerConfigService.class, "appName");
    public static final ErrorCode configFetchError;
    public static final ErrorCode configParseError;
    public static final ErrorCode configContextError;
    public static final ErrorCode configLocationError;
    public static final ErrorCode configUnavailError;
    /**
     * Keys under which loadConfig and checkErrorSlate record the request URI and the error slate
     * URL in the caller's PropertyMap.
     */
    public static final Property.Key<URI> uriAttribute;
    public static final Property.Key<String> errorSlateUrlAttribute;
    private static final String errorSlateUrlKey = "errorSlateURL";
    private static final String errorSlateMessageKey = "errorSlateMessage";
    private static final String refererHeader = "Referer";
    private static final String uriKey = "uri";
    /**
     * Per-instance log tag built from this object; as a field initializer it is set before the
     * constructor body logs with it.
     */
    private final String logTag = Utils2.describe(this);
    private final TaskRunner executor;
    private final HttpClient httpService;
    private final DeviceInfoProvider resources;
    private final String baseUrl;

    /**
     * The HTTP client and device info provider are checked for null, and the base service URL is
     * read once here and reused for every request.
     */
    public PlayerConfigService(HttpClient httpService, DeviceInfoProvider resources, TaskRunner executor) {
        this.executor = executor;
        this.httpService = Utils2.requireNonNull("httpService", httpService);
        this.resources = Utils2.requireNonNull("resources", resources);
        Log2.i(this.logTag, "Initialized service");
        this.baseUrl = resources.getServiceUrl();
    }

    @Override
    public URI buildConfigUri(@NonNull Mgid contentUri) {
        // The content id string from getMgid goes in as the uri query parameter on the base URL
        // read in the constructor.
        return new UriBuilder(this.baseUrl).queryParam("uri", contentUri.getMgid()).build();
    }

    private String fetchConfigForDevice(@NonNull Mgid contentUri, @NonNull String callerAppName, @NonNull PropertyMap params) {
        return this.loadConfig(this.buildConfigUri(contentUri), callerAppName, params);
    }

    @Override
    @NonNull
    public ListenableFuture<String> fetchConfigDocument(@NonNull Mgid uri, @NonNull String callerAppName, @NonNull PropertyMap err) throws PlayerException {
        // The whole download and parse chain runs as a task on the executor, so this call returns
        // a future instead of blocking, and the err map is filled in on that task's thread.
        return this.executor.submit(() -> this.fetchConfigForDevice(uri, callerAppName, err));
    }

    public static PlayerConfigSource.PlayerConfigObserver parseConfigResponse(final String configText) {
        // The text is parsed once; the anonymous observer closes over both the parsed object and
        // the raw text, and each getter reads its field only when called.
        final JSONObject config = JsonUtils.parseObject(configText);
        return new PlayerConfigSource.PlayerConfigObserver() {
            @Override
            public String getAuthToken() {
                // Reads the feed value through JsonUtils.getString, unlike the optString getters
                // below.
                return JsonUtils.getString(config, "feed");
            }

            @Override
            public String getLocale() {
                // Prefers brightcove_mediagenRootURL and falls back to mediaGen; optString gives
                // an empty string when a key is absent.
                return Strings2.firstNonBlank(config.optString("brightcove_mediagenRootURL"), config.optString("mediaGen"));
            }

            @Override
            public String getDeviceId() {
                // Returns the unparsed response text exactly as passed in.
                return configText;
            }

            @Override
            public String getAppVersion() {
                return config.optString("freewheelSiteSection");
            }

            @Override
            public void setOnErrorListener(ContentItem.ContentItemBuilder builder) {
                // The episode flag is true only when the form factor maps to FULL_EPISODE content.
                FormFactor category = FormFactor.fromId(config.optString("formFactorID"));
                builder.withEpisode(Boolean.valueOf(category.getContentType() == PlaybackOptions.ContentType.FULL_EPISODE));
                JSONObject overrideParams = config.optJSONObject("overrideParams");
                if (overrideParams != null) {
                    // playlist_rep_title wins over playlist_title when both are present.
                    String title = Strings2.firstNonBlank(overrideParams.optString("playlist_rep_title"), overrideParams.optString("playlist_title"));
                    Functions.ifPresent(title, builder::withTitle);
                    String contentUri = Strings2.firstNonBlank(overrideParams.optString("video_link"));
                    Functions.ifPresent(contentUri, value -> setContentUri(builder, value));
                }
            }

            private void setContentUri(ContentItem.ContentItemBuilder builder, String value) {
                // URI.create throws IllegalArgumentException on a malformed video_link, which
                // propagates out of the listener setter.
                builder.withLink(URI.create(value));
            }

            @Override
            public void setOnErrorListener(ClipImpl.Builder builder) {
                // Nothing is applied when overrideParams is absent.
                JsonUtils.optJSONObject(config, "overrideParams").ifPresent((json) -> applyOverrideParamValues(builder, json));
            }

            private void applyOverrideParamValues(ClipImpl.Builder builder, JSONObject overrideParams) {
                // Each override is applied only when optNonEmptyString yields a value; for a
                // missing key the builder method is not called at all.
                JsonUtils.optNonEmptyString(overrideParams, "franchise").ifPresent(builder::withFranchise);
                JsonUtils.optNonEmptyString(overrideParams, "artist").ifPresent(builder::withArtist);
                JsonUtils.optNonEmptyString(overrideParams, "owner_org").ifPresent(builder::withOwnerOrg);
                // media_player is converted to a UriTemplate through the shared mapper before it
                // reaches the builder.
                JsonUtils.optNonEmptyString(overrideParams, "media_player").map(MediaPlayerTypeMapper.getInstance()).ifPresent(builder::withMediaPlayer);
            }
        };
    }

    private String loadConfig(URI uri, String callerAppName, PropertyMap err) throws PlayerException {
        Log2.i(this.logTag, "Fetching player config from " + uri + " with app name " + callerAppName);
        // The URI and app name go into err before the download, so a PlayerException built from
        // err in downloadConfig carries them.
        err.put(uriAttribute, uri);
        err.put(appNameAttribute, callerAppName);
        JSONObject json = this.parseConfigJson(this.downloadConfig(uri, callerAppName, err));
        // Only the inner config object survives, serialized back to text; an error slate throws
        // instead of returning.
        return this.checkErrorSlate(json, err).toString();
    }

    @NonNull
    protected JSONObject parseConfigJson(@NonNull String configText) throws PlayerException {
        try {
            // Both malformed text and a missing config member raise JSONException, which becomes a
            // configParseError.
            return (new JSONObject(configText)).getJSONObject("config");
        } catch (JSONException e) {
            throw PlayerException.create(configParseError, e);
        }
    }

    private String downloadConfig(URI uri, String callerAppName, PropertyMap err) {
        try {
            // The Referer header is filled with the user-agent string the device provider formats
            // for the calling app; only RuntimeException is caught, and it is wrapped as
            // configFetchError together with err.
            return this.httpService.get(uri).addHeader("Referer", this.resources.formatUserAgent(callerAppName)).readString();
        } catch (RuntimeException e) {
            throw PlayerException.create(configFetchError, e, err);
        }
    }

    // The service reports failures by returning an error slate instead of a config.
    protected JSONObject checkErrorSlate(JSONObject json, PropertyMap err) throws PlayerException {
        // A slate is recognised by either key being present, even if the other is missing.
        if (json.has("errorSlateMessage") || json.has("errorSlateURL")) {
            String errorSlateUrl = json.optString("errorSlateURL");
            // The URL text picks the code: containing loc gives a location error, otherwise site
            // gives a context error, otherwise unavailable. Since loc is checked first, a URL with
            // both is a location error, and a missing URL (empty string) is unavailable.
            PlayerException ex = PlayerException.create(errorSlateUrl.contains("loc") ? configLocationError : (errorSlateUrl.contains("site") ? configContextError : configUnavailError));
            Functions.ifPresent(json.optString("errorSlateMessage"), ex::addMessage);
            Functions.ifPresent(errorSlateUrl, s -> setErrorSlateUrl(err, s));
            throw ex;
        } else {
            return json;
        }
    }

    /**
     * Stores the slate URL in err so it stays available from the map after the exception is
     * thrown.
     */
    static void setErrorSlateUrl(PropertyMap err, String errorSlateUrl) {
        err.put(errorSlateUrlAttribute, errorSlateUrl);
    }

    static {
        configFetchError = new ErrorCode("CONFIG_FETCH_ERROR", "Error collecting player config", StringIds.config_fetch_error);
        // The parse error reuses the fetch error's string resource id.
        configParseError = new ErrorCode("CONFIG_PARSE_ERROR", "Error parsing player config", StringIds.config_fetch_error);
        configContextError = new ErrorCode("CONFIG_CONTEXT_ERROR", "Player config service returned a site-related error", StringIds.config_context_error);
        configLocationError = new ErrorCode("CONFIG_LOCATION_ERROR", "Player config service returned a location-related error", StringIds.config_location_error);
        configUnavailError = new ErrorCode("CONFIG_UNAVAIL_ERROR", "Player config service is unavailable", StringIds.config_unavail_error);
        uriAttribute = new Property.Key<>(PlayerConfigService.class, "uri");
        errorSlateUrlAttribute = new Property.Key<>(PlayerConfigService.class, "errorSlateURL");
    }


    /**
     * Orders request keys by content id, then by app name.
     */
    private static class ConfigRequestKey implements Comparable<ConfigRequestKey> {
        @NonNull
        final Mgid device;
        @NonNull
        final String appName;

        ConfigRequestKey(@NonNull Mgid device, @NonNull String appName) {
            this.device = device;
            this.appName = appName;
        }

        @Override
        public int compareTo(ConfigRequestKey o) {
            int ret = this.device.compareTo(o.device);
            return ret == 0 ? this.appName.compareTo(o.appName) : ret;
        }

        @Override
        public boolean equals(Object obj) {
            // Equality follows compareTo, and hashCode combines the same two fields, so equal keys
            // hash alike.
            return obj instanceof ConfigRequestKey && this.compareTo((ConfigRequestKey) obj) == 0;
        }

        @Override
        public int hashCode() {
            // Example: a device hash of 2 and an app name hash of 5 give 2*31+5 = 67.
            return this.device.hashCode() * 31 + this.appName.hashCode();
        }
    }
}
