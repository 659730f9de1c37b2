/*
 * Builds a clip from a JSON form of a VMAP response. It walks down through vmap:Extensions and
 * smls:extensions and turns the required smls:content object into one HLS rendition. When
 * smls:timedTextURL is present it also adds a WebVTT transcript. Missing required members surface
 * as unchecked exceptions, while runtime errors from the caption step go to the notifier as
 * nonfatal and parsing continues.
 */
package com.quadafen.android.player.mediagen;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.clip.Rendition;
import com.quadafen.android.player.clip.RenditionImpl;
import com.quadafen.log.Log2;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.UncheckedException;
import com.quadafen.util2.Utils2;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class VmapExtensionsParser {
    public static final String VMAP_EXTENSIONS = "vmap:Extensions";
    public static final String SMLS_EXTENSIONS = "smls:extensions";
    public static final String SMLS_CONTENT = "smls:content";
    public static final String SMLS_TIMED_TEXT_URL = "smls:timedTextURL";
    public static final String TTL_ATTR = "@ttl";
    public static final String CONTENT_URI_ATTR = "@contentUri";
    public static final String CONTENT_LENGTH_ATTR = "@contentLength";
    public static final String PAYLOAD_LENGTH_ATTR = "@payloadLength";
    public static final String CONTEXT_ID_ATTR = "@contextId";
    public static final String REQUEST_ID = "requestId";
    public static final String URL_ATTR = "@url";
    public static final String TIME_ATTR = "@time";
    public static final String KEY_ATTR = "@key";
    public static final String VALUE_ATTR = "@value";
    public static final String TEXT_KEY = "#text";
    public static final String PLACEHOLDER = "?????";
    private static final String TAG = VmapExtensionsParser.class.getSimpleName();

    private final Notifier notifier;

    public VmapExtensionsParser(final Notifier notifier) {
        this.notifier = Utils2.requireNonNull("errorHandler", notifier);
    }

    public ClipImpl.Builder parseExtensions(final Mgid media, final String vmapXml) {
        try {
            // The input is parsed as JSON text; a missing vmap:Extensions, smls:extensions or
            // smls:content member throws JSONException, which is rethrown below as
            // JsonUtils.JsonException.
            JSONObject json = new JSONObject(vmapXml)
                    .getJSONObject(VMAP_EXTENSIONS)
                    .getJSONObject(SMLS_EXTENSIONS);

            JSONObject contentElement = json.getJSONObject(SMLS_CONTENT);
            JSONObject captionsElement = json.optJSONObject(SMLS_TIMED_TEXT_URL);

            // The duration is read as seconds from @contentLength, and @contextId, when present,
            // must be a valid UUID string. A malformed @contentUri makes URI.create throw
            // IllegalArgumentException, which reaches the caller.
            RenditionImpl rendition = new RenditionImpl.Builder(URI.create(contentElement.getString(CONTENT_URI_ATTR)), Rendition.RenditionMimeType.HLS)
                .setDuration(JsonUtils.getLong(contentElement, CONTENT_LENGTH_ATTR), TimeUnit.SECONDS)
                .setUuid(contentElement.has(CONTEXT_ID_ATTR) ? UUID.fromString(contentElement.getString(CONTEXT_ID_ATTR)) : null)
                .build();
            ClipImpl.Builder builder = new ClipImpl.Builder(media)
                .setSource(vmapXml)
                .addRendition(rendition);

            if (captionsElement != null) {
                try {
                    // A timed-text object with no #text member is only logged, and the clip is
                    // returned without captions.
                    if (captionsElement.has(TEXT_KEY)) {
                        builder.addTranscript(MediaItem.CaptionFormat.WEBVTT, new URI(captionsElement.getString(TEXT_KEY)));
                    } else {
                        Log2.d(TAG, "Captions URL absent from VMap response.");
                    }
                } catch (RuntimeException e) {
                    notifier.dispatch(
                            PlayerException.create(MediaItem.CAPTION_URI_NOT_FOUND_ERROR, e)
                                    .setSeverity(PlayerException.ErrorSeverity.NONFATAL));
                }
            }

            return builder;
        } catch (JSONException e) {
            throw new JsonUtils.JsonException(e);
        } catch (URISyntaxException e) {
            throw new UncheckedException(e);
        }
    }
}
