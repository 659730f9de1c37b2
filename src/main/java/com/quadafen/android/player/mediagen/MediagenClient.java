/*
 * Builds a media-generation request URL from a template, fetches the response text over HTTP and
 * fills a clip builder from it, turning failures into PlayerException with the error codes
 * declared here. buildUrl returns a URI of the kind sendRequest takes, and sendRequest returns the
 * string that parseResponse reads. The only instance state is the four collaborators given to the
 * constructor, and none of the three methods changes them. parseTimeUnit is a standalone static
 * helper for unit strings.
 */
package com.quadafen.android.player.mediagen;

import android.support.annotation.NonNull;

import com.quadafen.android.auth.AuthBridge;
import com.quadafen.android.auth.AuthInfo;
import com.quadafen.android.auth.MvpdProvider;
import com.quadafen.android.json.ScreenInfo;
import com.quadafen.android.ResourceIds;
import com.quadafen.android.player.DeviceInfoProvider;
import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.player.session.AuthCookies;
import com.quadafen.function.BiConsumer;
import com.quadafen.function.Supplier;
import com.quadafen.log.Log2;
import com.quadafen.net.HttpClient;
import com.quadafen.net.UriBuilder;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.Strings2;
import com.quadafen.util2.Utils2;

import java.io.IOException;
import java.net.URI;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class MediagenClient {
    /**
     * Sent as the deviceOsVersion value in place of the real OS version when the screen config
     * reports the client version.
     */
    private static final String clientVersion = "4.0.3";
    private final String tag = Utils2.describe(this);

    /**
     * Each fragment starts with '&', so buildUrl must first make sure the URL has a '?' before
     * appending any of them.
     */
    private static final String deviceOsVersionParam = "&deviceOsVersion=";
    private static final String tveproviderParam = "&tveprovider=";
    private static final String ssidParam = "&ssid=";
    private static final String deviceParam = "&device=";
    private static final String euidParam = "&euid=";
    private static final String euidAdsParam = "&euid.ads=";
    private static final String euidSsusParam = "&euid.ssus=";
    public static final ErrorCode fetchError = new ErrorCode("MEDIAGEN_FETCH_ERROR", "Error processing clip metadata", ResourceIds.StringIds.mediagen_fetch_error);
    public static final ErrorCode parseError = new ErrorCode("MEDIAGEN_PARSE_ERROR", "Rendition is not playable", ResourceIds.StringIds.mediagen_parse_error);
    public static final ErrorCode locationError = new ErrorCode("MEDIAGEN_LOCATION_ERROR", "Mediagen service returned a location-related error", ResourceIds.StringIds.mediagen_location_error);
    public static final ErrorCode contextError = new ErrorCode("MEDIAGEN_CONTEXT_ERROR", "Mediagen service returned a context-related error", ResourceIds.StringIds.mediagen_context_error);
    public static final ErrorCode unavailError = new ErrorCode("MEDIAGEN_UNAVAIL_ERROR", "Mediagen service is unavailable", ResourceIds.StringIds.mediagen_unavail_error);
    public static final ErrorCode renditionError = new ErrorCode("MEDIAGEN_RENDITION_ERROR", "Mediagen service encountered an invalid rendition", ResourceIds.StringIds.mediagen_unavail_error);

    public static final InstrumentationSession.MilestoneType mediagenRequestedEvent = new InstrumentationSession.MilestoneType("MediagenRequested");
    public static final InstrumentationSession.MilestoneType mediagenReceivedEvent = new InstrumentationSession.MilestoneType("MediagenReceived");
    public static final Property.Key<String> mediagenUrlKey = new Property.Key<>(MediagenClient.class, "MediagenUrlKey");

    @NonNull
    private final Supplier<MediaGenParser> responseParser;
    @NonNull
    private final HttpClient httpClient;
    @NonNull
    private final ScreenInfo deviceConfig;
    @NonNull
    private final DeviceInfoProvider playerResources;

    public MediagenClient(@NonNull final Supplier<MediaGenParser> responseParser, @NonNull final HttpClient httpClient, @NonNull final ScreenInfo deviceConfig, @NonNull final DeviceInfoProvider playerResources) {
        super();
        this.responseParser = responseParser;
        this.httpClient = httpClient;
        this.deviceConfig = deviceConfig;
        this.playerResources = playerResources;
    }

    /**
     * Matching ignores case and accepts short or long forms, so "MS" gives MILLISECONDS and
     * "Hours" gives HOURS. Null or any other text matches no branch and throws
     * IllegalArgumentException.
     */
    public static TimeUnit parseTimeUnit(final String unitString) {
        final TimeUnit result;

        if ("ms".equalsIgnoreCase(unitString) || "milliseconds".equalsIgnoreCase(unitString)) {
            result = TimeUnit.MILLISECONDS;
        } else if ("m".equalsIgnoreCase(unitString) || "minutes".equalsIgnoreCase(unitString)) {
            result = TimeUnit.MINUTES;
        } else if ("h".equalsIgnoreCase(unitString) || "hours".equalsIgnoreCase(unitString)) {
            result = TimeUnit.HOURS;
        } else if ("s".equalsIgnoreCase(unitString) || "seconds".equalsIgnoreCase(unitString)) {
            result = TimeUnit.SECONDS;
        } else {
            throw new IllegalArgumentException(String.format("Could not parse unexpected time unit %s", unitString));
        }

        return result;
    }

    /**
     * Builds a video endpoint URL based on the {@code mgid} and {@code mvpdProvider}, appending the
     * device, OS version, TV provider and, for uplynk, ssid and euid parameters.
     */
    public URI buildUrl(final String urlBase, final Mgid mgid, final MvpdProvider mvpdId, final String ssid, final boolean ssusEnabled) {
        // Fills the {ref} placeholder; the other placeholders get the encoded mgid and the device
        // name.
        final String defaultRef = "ref";
        Utils2.requireNonNull("urlBase", urlBase);
        Utils2.requireNonNull("mgid", mgid);
        Utils2.requireNonNull("mvpdProvider", mvpdId);
        Utils2.requireNonNull("ssid", ssid);

        // Fails here if the device info provider has no device name, since the name is used in the
        // template and in the device check below.
        final String deviceCoreName = Utils2.requireNonNull("playerResources.deviceCoreName", this.playerResources.getDeviceName());
        final String encodedId = UriBuilder.encode(mgid.getMgid());
        final StringBuilder url = new StringBuilder(urlBase.replaceAll("\\{uri\\}", encodedId).replaceAll("\\{device\\}", deviceCoreName).replaceAll("\\{ref\\}", defaultRef));

        if (url.indexOf("?") == -1) {
            // ensure the '?' goes somewhere
            url.append("?com_quadafen_android_empty=");
        }

        // determine the device OS version parameter
        url.append(deviceOsVersionParam).append(this.deviceConfig.reportsClientVersion() ? clientVersion : this.playerResources.getOsVersion());

        // include the device parameter if the URL does not already contain it
        if (url.indexOf(deviceCoreName) == -1) {
            url.append(deviceParam).append(deviceCoreName);
        }

        // include the authorized mvpd if present
        final String mvpd = mvpdId.getId();
        // An mvpd id that Strings2.isEmpty reports as empty adds no tveprovider parameter.
        if (!Strings2.isEmpty(mvpd)) {
            url.append(tveproviderParam).append(mvpd);
        }

        // if we`re working with uplynk, append the ssid and euid parameters
        if (urlBase.toLowerCase().contains("ovp=uplynk")) {
            // ssid is already checked non-null above, so only the empty string is skipped here;
            // euid is appended either way.
            if(!ssid.isEmpty()) {
                url.append(ssidParam).append(ssid);
            }
            url.append(euidParam).append(playerResources.getEuid());
            // euid.ads follows the ssusEnabled flag, while euid.ssus is always sent as true.
            url.append(euidAdsParam).append(ssusEnabled ? "true" : "false");
            url.append(euidSsusParam).append("true");
        }

        // URI.create throws IllegalArgumentException if the assembled text is not a valid URI, for
        // example when the device name contains a space.
        return URI.create(url.toString());
    }

    /**
     * Fetch the raw response from the provided URL, adding the auth cookie header if requested
     */
    public String sendRequest(final URI url, final AuthBridge authBridge, final boolean addAuthHeader) {
        final AuthInfo authInfo;
        // Called before the try block, so a failure while getting auth info is not wrapped as
        // fetchError. It is called even when no header will be added, with the flag passed
        // through.
        authInfo = authBridge.getAuthInfo2(addAuthHeader);

        try {
            Log2.i(tag, String.format("Dispatching Mediagen request to URL %s", url.toASCIIString()));

            HttpClient.RequestBuilder builder = httpClient.get(url);

            if (addAuthHeader) {
                builder.addHeader(
                    "Cookie",
                    AuthCookies.buildTokenCookie(authInfo)
                );
            }

            // Only RuntimeExceptions from building or reading the request are caught below, and
            // each one is wrapped with the fetchError code.
            return builder.readString();

        } catch (final RuntimeException e) {
            throw PlayerException.create(fetchError, e);
        }
    }

    /**
     * Matches newlines, carriage returns and tabs so the logged response fits on one line.
     */
    private static final Pattern whitespacePattern = Pattern.compile("[\\n\\r\\t]");

    /**
     * Populates the provided clip builder from the given Mediagen response
     */
    public ClipImpl.Builder parseResponse(final String response, ClipImpl.Builder clipBuilder, ContentItem.ContentItemBuilder contentItemBuilder, BiConsumer<String, Exception> metadataHandler) {
        Utils2.requireNonNull("clipBuilder", clipBuilder);
        Utils2.requireNonNull("contentItemBuilder", contentItemBuilder);

        try {
            Log2.v(tag, String.format("Mediagen response: %s", whitespacePattern.matcher(response).replaceAll(" ")));

            // The parser fills clipBuilder in place, and that same builder is returned.
            responseParser.get().parse(clipBuilder, response, metadataHandler);

            return clipBuilder;

        } catch (final MediagenException | IOException | XmlPullParserException e) {
            throw PlayerException.create(parseError, e);
        } catch (final PlayerException e) {
            throw e;
        }
    }
}
