/*
 * Turns a mediagen XML document into settings on a ClipImpl.Builder by walking it in one forward
 * pass with a pull parser. parse feeds the string to the parser and hands off to parsePackage,
 * which finds video elements. parseVideo sends each item either to the overlay reader or to
 * parseItem, and parseItem in turn sends rendition, transcript, beacons and timezone children to
 * their own readers. Each reader starts by requiring its own start tag and must leave the parser
 * where its caller's loop expects, usually on or just past its end tag; skipTag and
 * skipUntilEndTag keep the cursor aligned past unknown or rejected elements. The error handler
 * given to parse is kept in a field, used for overlay failures and passed down for beacon
 * failures.
 */
package com.quadafen.android.player.mediagen;

import com.quadafen.android.player.clip.Beacon;
import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.android.player.clip.ClipOverlay;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.Rendition;
import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.android.player.clip.RenditionImpl;
import com.quadafen.android.player.clip.StreamOffset;
import com.quadafen.function.BiConsumer;
import com.quadafen.log.Log2;
import com.quadafen.util2.Functions;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Uris;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import static com.quadafen.util2.Strings2.isBlank;

public class MediaGenParser {
    /**
     * Tag and attribute names below are compared exactly as written, case included.
     */
    protected static final String WIDTH_ATTR = "width";
    protected static final String HEIGHT_ATTR = "height";
    private static final String TRANSCRIPT_TAG = "transcript";
    private static final String TYPOGRAPHIC_TAG = "typographic";
    private static final String TTML_FORMAT = "ttml";
    private static final String VTT_FORMAT = "vtt";
    private static final String CDN_ATTR = "cdn";
    private static final String TYPE_ATTR = "type";
    private static final String NIELSEN_ID3_ATTR = "nielsenID3";
    private static final String RD_COUNT_ATTR = "rdcount";
    private static final String RD_MIN_KBPS_ATTR = "rdminkbps";
    private static final String RD_MAX_KBPS_ATTR = "rdmaxkbps";
    private static final String RD_MIN_WIDTH_ATTR = "rdminwidth";
    private static final String RD_MAX_WIDTH_ATTR = "rdmaxwidth";
    private static final String TIME_UNIT_ATTR = "timeUnit";

    private static final int DEFAULT_FLAGS = 0;

    protected static final String PACKAGE_TAG = "package";
    protected static final String VIDEO_TAG = "video";
    protected static final String ITEM_TAG = "item";
    protected static final String RENDITION_TAG = "rendition";
    protected static final String SRC_TAG = "src";
    protected static final String BEACONS_TAG = "beacons";
    protected static final String BEACON_TAG = "beacon";
    protected static final String PROP_TAG = "prop";
    protected static final String TIMEZONE_TAG = "timezone";

    protected static final String LIVE_ATTR = "live";
    protected static final String DVR_ATTR = "dvr";
    protected static final String DURATION_ATTR = "duration";
    protected static final String CODE_ATTR = "code";
    protected static final String URL_ATTR = "url";
    protected static final String START_TIME_ATTR = "startTime";
    protected static final String END_TIME_ATTR = "endTime";
    protected static final String ELAPSED_ATTR = "elapsed";
    protected static final String METHOD_ATTR = "method";
    protected static final String OFFSET_HOURS_ATTR = "offsetHours";
    protected static final String LIVE_STREAM_TTL_ATTR = "liveStreamTTL";
    protected static final String PLACEMENT_ATTR = "placement";
    protected static final String FORMAT_ATTR = "format";
    protected static final String X_PERCENT_ATTR = "xPercent";
    protected static final String Y_PERCENT_ATTR = "yPercent";

    protected static final String TAG = MediaGenParser.class.getSimpleName();
    /**
     * A null namespace makes require and getAttributeValue match by local name only, which fits
     * the constructor turning namespace processing off.
     */
    protected static final String NAMESPACE = null;

    /**
     * Set at the start of each parse call and read by parseVideo and parseItem, so parse must run
     * before either of them; every call replaces it.
     */
    private BiConsumer<String, Exception> errorHandler;
    private final XmlPullParser parser;

    /**
     * Namespace processing is turned off so tag and attribute names match as written; if the
     * parser rejects the feature, the exception is ignored and construction still succeeds.
     */
    public MediaGenParser(XmlPullParser parser) {
        this.parser = parser;
        try {
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        } catch (XmlPullParserException e) {
            // Empty intentionally
        }
    }

    /**
     * Reads the whole document from the string; the first nextTag moves to the root element, which
     * parsePackage requires to be package. Parse and mediagen errors propagate to the caller, and
     * the reader is closed in either case.
     */
    public void parse(ClipImpl.Builder clipBuilder, String mediaGenXml, BiConsumer<String, Exception> errorHandler)
            throws XmlPullParserException, IOException, MediagenException {
        this.errorHandler = errorHandler;
        StringReader reader = new StringReader(mediaGenXml);
        try {
            parser.setInput(reader);

            parser.nextTag();
            parsePackage(clipBuilder, parser);
            // Detaches the reader from the parser, which this instance holds and reuses across
            // calls.
            parser.setInput(null);
        } finally {
            reader.close();
        }
    }

    /**
     * Reads each video child of the root into the same builder; the loop stops at the first end
     * tag event it meets at this level.
     */
    protected void parsePackage(ClipImpl.Builder clipBuilder, XmlPullParser parser)
            throws XmlPullParserException, IOException, MediagenException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, PACKAGE_TAG);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (name.equals(VIDEO_TAG)) {
                    parseVideo(clipBuilder, parser);
                }
            }
        }
    }

    /**
     * Every start tag directly under video must be an item. An item with a placement attribute
     * becomes an overlay, and any RuntimeException from it goes to the error handler; one with a
     * code attribute is an error item, so parseItem throws a MediagenException that leaves this
     * method; any other item is the main video. Only a main item that parses without a
     * MediagenException sets videoDataFound.
     */
    protected void parseVideo(ClipImpl.Builder clipBuilder, XmlPullParser parser)
            throws XmlPullParserException, IOException, MediagenException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, VIDEO_TAG);
        boolean videoDataFound = false;
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                parser.require(XmlPullParser.START_TAG, NAMESPACE, ITEM_TAG);
                if (!isBlank(parser.getAttributeValue(NAMESPACE, PLACEMENT_ATTR))) {
                    try {
                        clipBuilder.addOverlay(parseOverlayItem((parser)));
                    } catch (RuntimeException e) {
                        errorHandler.accept("Error processing mediagenOverlayItem: ", e);
                    }
                } else if (!isBlank(parser.getAttributeValue(NAMESPACE, CODE_ATTR))) {
                    parseItem(clipBuilder, parser, errorHandler);
                } else {
                    // A second main item is logged but is still parsed into the same builder.
                    if (videoDataFound) {
                        Log2.e(TAG, "Error, more than one video present in media gen XML!");
                    }
                    try {
                        parseItem(clipBuilder, parser, errorHandler);
                        videoDataFound = true;
                    } catch (MediagenException e) {
                        Log2.e(TAG, "XML format error : " + e.getText());
                    }
                }
            }
        }
        // Reached when no main item parsed, including a video with only overlays or with no items
        // at all.
        if (!videoDataFound) {
            throw new MediagenException(MediagenException.Code.NO_RENDITIONS,
                    "Media gen xml response does not include a video");
        }
    }

    /**
     * Builds a ClipOverlay from an item's attributes and its src child. On a bad format or number,
     * or a src whose parse throws, it first skips past the item's end tag and then throws, so
     * parseVideo's loop can go on to the next item.
     */
    private ClipOverlay parseOverlayItem(XmlPullParser parser) throws IOException, XmlPullParserException, IllegalStateException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, ITEM_TAG);

        String format = parser.getAttributeValue(NAMESPACE, FORMAT_ATTR);
        ClipOverlay.Format2 overlayFormat;
        // Format names are compared ignoring case; anything other than webp, jpeg, jpg or png
        // rejects the whole item.
        if ("webp".equalsIgnoreCase(format)) {
            overlayFormat = ClipOverlay.Format2.WEBP;
        } else if (("jpeg".equalsIgnoreCase(format)) || ("jpg".equalsIgnoreCase(format))) {
            overlayFormat = ClipOverlay.Format2.JPEG;
        } else if ("png".equalsIgnoreCase(format)) {
            overlayFormat = ClipOverlay.Format2.PNG;
        } else {
            //consume and skip the overlay item
            skipUntilEndTag(parser);
            throw new RuntimeException("Cannot parse overlay item -- format is not one of png, jpg/jpeg, webp: " + format);
        }

        String timeUnitStr = parser.getAttributeValue(NAMESPACE, TIME_UNIT_ATTR);
        // Times are in seconds unless a timeUnit attribute names another unit.
        TimeUnit timeUnit = timeUnitStr == null ? TimeUnit.SECONDS : MediagenClient.parseTimeUnit(timeUnitStr);

        long startTimeMs;
        long endTimeMs;
        int width;
        int height;
        float xPercent;
        float yPercent;
        URI imageUri = null;

        // Every numeric attribute is required: a missing one hands null to parseInt or parseLong,
        // which throws NumberFormatException just like a malformed value. Example with the default
        // unit: startTime 10 and duration 5 give 10000 and 15000 ms, and xPercent 25 gives 0.25.
        try {
            startTimeMs = timeUnit.toMillis(Long.parseLong(parser.getAttributeValue(NAMESPACE, START_TIME_ATTR)));
            endTimeMs = startTimeMs + timeUnit.toMillis(Long.parseLong(parser.getAttributeValue(NAMESPACE, DURATION_ATTR)));

            width = Integer.parseInt(parser.getAttributeValue(NAMESPACE, WIDTH_ATTR));
            height = Integer.parseInt(parser.getAttributeValue(NAMESPACE, HEIGHT_ATTR));

            xPercent = Integer.parseInt(parser.getAttributeValue(NAMESPACE, X_PERCENT_ATTR)) / 100f;
            yPercent = Integer.parseInt(parser.getAttributeValue(NAMESPACE, Y_PERCENT_ATTR)) / 100f;
        } catch (NumberFormatException e) {
            skipUntilEndTag(parser);
            throw new NumberFormatException("Cannot parse overlay item -- invalid attribute value is given: " + e);
        }

        // Reads child elements up to the item's end tag, keeping the URI of the last src and
        // skipping any other child whole.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            if (SRC_TAG.equals(parser.getName())) {
                parser.require(XmlPullParser.START_TAG, NAMESPACE, SRC_TAG);
                try {
                    imageUri = Uris.parseHttpUri(readSrcText(parser));
                } catch (IllegalArgumentException e) {
                    skipUntilEndTag(parser);
                    throw new IllegalArgumentException("Cannot parse overlay item -- invalid source uri: " + e);
                }
                parser.require(XmlPullParser.END_TAG, NAMESPACE, SRC_TAG);
            } else {
                skipTag(parser);
            }
        }

        // The item must contain a src; at this point the parser sits on the item's end tag.
        if (imageUri == null) {
            throw new IllegalStateException("Cannot parse overlay item -- no source URI found");
        }

        parser.require(XmlPullParser.END_TAG, NAMESPACE, ITEM_TAG);
        // Steps past the item's end tag, as skipUntilEndTag does on the error paths, so parseVideo
        // sees the same position either way.
        parser.next();

        return new ClipOverlay(overlayFormat, imageUri, startTimeMs, endTimeMs, TimeUnit.MILLISECONDS, width, height, xPercent, yPercent);
    }

    /**
     * Reads a main or error item into the builder. An item with a code attribute throws a
     * MediagenException carrying the code and its text. Otherwise the attributes set live, dvr,
     * start time, streamable and TTL before the children are read, and the parser ends just past
     * the item's end tag.
     */
    private static void parseItem(ClipImpl.Builder clipBuilder, XmlPullParser parser, BiConsumer<String, Exception> errorHandler)
            throws IOException, XmlPullParserException, MediagenException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, ITEM_TAG);

        String errorCode = parser.getAttributeValue(NAMESPACE, CODE_ATTR);
        if (!isBlank(errorCode)) {
            String errorText = readSrcText(parser);
            throw new MediagenException(errorCode, errorText);
        }

        Long vodDuration = null;
        String format = parser.getAttributeValue(NAMESPACE, FORMAT_ATTR);
        // A swf item is not played: checkSwfSource throws a PlayerException chosen from its src
        // URI.
        if (!isBlank(format) && format.equals("swf")) {
            checkSwfSource(parser);
        }

        String liveStr = parser.getAttributeValue(NAMESPACE, LIVE_ATTR);
        // Blank means false; otherwise Boolean.parseBoolean accepts only true in any case, so yes
        // or 1 also give false.
        clipBuilder.setLive(!isBlank(liveStr) ? Boolean.parseBoolean(liveStr) : false);
        String dvrStr = parser.getAttributeValue(NAMESPACE, DVR_ATTR);
        clipBuilder.setDvr(!isBlank(dvrStr) ? Boolean.parseBoolean(dvrStr) : false);

        // Start and end times are seconds, possibly fractional, converted to milliseconds; a blank
        // or missing attribute yields null.
        Float startTime = !isBlank(parser.getAttributeValue(NAMESPACE, START_TIME_ATTR))
                ? Float.parseFloat(parser.getAttributeValue(NAMESPACE, START_TIME_ATTR)) * 1000
                : null;

        Float endTime = !isBlank(parser.getAttributeValue(NAMESPACE, END_TIME_ATTR))
                ? Float.parseFloat(parser.getAttributeValue(NAMESPACE, END_TIME_ATTR)) * 1000
                : null;

        // Streamable only when both times are present. Example: startTime 1.5 and endTime 61.5
        // give 1500 and 61500 ms, a builder start time of 1500, and vodDuration (61500 - 1500) /
        // 1000 = 60 seconds, which later caps each rendition's duration.
        boolean isStreamable = startTime != null && endTime != null;

        if (isStreamable) {
            clipBuilder.setStartTime(startTime.longValue());
            vodDuration = (endTime.longValue() - startTime.longValue()) / 1000;
        }
        clipBuilder.setStreamable(isStreamable);

        // The TTL attribute's raw string goes to LiveStreamTtlCallback, which forwards it to
        // setLiveStreamTtl.
        Functions.ifPresent(parser.getAttributeValue(NAMESPACE, LIVE_STREAM_TTL_ATTR),
                LiveStreamTtlCallback.of(clipBuilder));

        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                switch (name) {
                case RENDITION_TAG:
                    clipBuilder.addRendition(parseRendition(parser, vodDuration));
                    break;
                case TRANSCRIPT_TAG:
                    // Transcript entries with an empty src are dropped; URI.create throws
                    // IllegalArgumentException on a malformed one, which leaves this method.
                    for (Map.Entry<MediaItem.CaptionFormat, String> transcript
                            : parseTranscripts(parser).entrySet()) {
                        String src = transcript.getValue();
                        if (!src.isEmpty()) {
                            URI uri = URI.create(src);
                            clipBuilder.addTranscript(transcript.getKey(), uri);
                        }
                    }
                    break;
                case BEACONS_TAG:
                    parseBeacons(clipBuilder, parser, errorHandler);
                    break;
                case TIMEZONE_TAG:
                    clipBuilder.setTimezone(parseTimezone(parser));
                    break;
                default:
                    skipTag(parser);
                    break;
                }
            }
        }
        parser.require(XmlPullParser.END_TAG, NAMESPACE, ITEM_TAG);
        parser.next();
    }

    /**
     * Takes whole seconds: 300 sets a 300 second TTL, while a value such as 1.5 or abc is only
     * logged and leaves the TTL unset.
     */
    static void setLiveStreamTtl(ClipImpl.Builder builder, String ttl) {
        try {
            builder.setLiveStreamTtl(Long.parseLong(ttl), TimeUnit.SECONDS);
        } catch (NumberFormatException e) {
            Log2.w(TAG, String.format("Invalid value for livestream TTL: %s", ttl), e);
        }
    }

    /**
     * Returns the first RenditionMimeType, in declaration order, whose mimeType contains the given
     * value, so constant order decides when several match; a blank value or no match returns
     * defaultType.
     */
    private static Rendition.RenditionMimeType findTypeByMimeType(String mimeType, Rendition.RenditionMimeType defaultType) {
        if (!isBlank(mimeType)) {
            for (Rendition.RenditionMimeType type : Rendition.RenditionMimeType.values()) {
                if (type.mimeType.contains(mimeType)) {
                    return type;
                }
            }
        }
        return defaultType;
    }

    /**
     * Reads beacon children into the builder. A RuntimeException from one beacon goes to the error
     * handler and the loop moves on to the next.
     */
    private static void parseBeacons(
            ClipImpl.Builder clipBuilder, XmlPullParser parser, BiConsumer<String, Exception> errorHandler)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, BEACONS_TAG);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                try {
                    if (name.equals(BEACON_TAG)) {
                        Beacon beacon = parseBeacon(parser);
                        clipBuilder.addBeacon(beacon);
                    }
                } catch (RuntimeException e) {
                    errorHandler.accept("Failed to parse beacon", e);
                }
            }
        }
    }

    /**
     * Reads a beacon's attributes and its prop children. The children are consumed before elapsed
     * is parsed, so a non-numeric elapsed throws with the parser already on the beacon end tag and
     * parseBeacons can continue.
     */
    private static Beacon parseBeacon(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, BEACON_TAG);

        String elapsed = parser.getAttributeValue(NAMESPACE, ELAPSED_ATTR);
        String url = parser.getAttributeValue(NAMESPACE, URL_ATTR);
        String maybeMethod = parser.getAttributeValue(NAMESPACE, METHOD_ATTR);
        String type = parser.getAttributeValue(NAMESPACE, TYPE_ATTR);
        String startTime = parser.getAttributeValue(NAMESPACE, START_TIME_ATTR);

        // The method is trimmed and upper-cased, so post becomes POST; anything other than GET or
        // POST, such as PUT, falls back to GET, as does a missing attribute.
        String method = "GET";

        if (maybeMethod != null) {
            method = maybeMethod.trim().toUpperCase();
            if (!("POST".equals(method)) && !("GET".equals(method))) {
                Log2.d(TAG, "MediaGen HTTP request type is not POST or GET.  Defaulting to GET.");
                method = "GET";
            }
        }

        Log2.v(TAG, String.format("elapsed = %s, url = %s, method = %s, type = %s, startTime = %s",
                elapsed, url, method, type, startTime));

        Map<String, Object> props = new HashMap<>();
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                if (tag.equals(PROP_TAG)) {
                    // parseProp does not move the parser, so next steps onto the prop's end tag,
                    // which must come right after its start tag; a later prop with the same name
                    // replaces the earlier value.
                    props.putAll(parseProp(parser));
                    parser.next();
                }
            }
        }

        return new Beacon.Builder(url)
                .setStartTime(startTime)
                .setElapsed(elapsed == null ? null : Long.valueOf(Long.parseLong(elapsed)))
        .setMethod(method)
        .setType(type)
        .setProps(props)
        .build();
    }

    /**
     * Returns a one-entry map from the prop's name attribute to its value attribute, either of
     * which may be null, leaving the parser on the prop start tag.
     */
    private static Map<String, Object> parseProp(XmlPullParser parser) throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, PROP_TAG);
        String propName = parser.getAttributeValue(NAMESPACE, "name");
        String propValue = parser.getAttributeValue(NAMESPACE, "value");
        Map<String, Object> r = new HashMap<>();
        r.put(propName, propValue);
        return r;
    }

    /**
     * Builds one rendition from its attributes and src child. The type defaults to HLS, the
     * duration attribute is whole seconds converted to milliseconds, and the five rd attributes
     * become a RenditionAlternatives only when all of them parse as integers.
     */
    private static RenditionImpl parseRendition(XmlPullParser parser, Long vodDuration)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, RENDITION_TAG);

        Rendition.RenditionMimeType mimeType = findTypeByMimeType(parser.getAttributeValue(NAMESPACE, TYPE_ATTR),
                Rendition.RenditionMimeType.HLS);
        String cdn = parser.getAttributeValue(NAMESPACE, CDN_ATTR);
        String duration = parser.getAttributeValue(NAMESPACE, DURATION_ATTR);
        String nielsenId3Str = parser.getAttributeValue(NAMESPACE, NIELSEN_ID3_ATTR);

        String rdCount =  parser.getAttributeValue(NAMESPACE, RD_COUNT_ATTR);
        String rdMinKbps =  parser.getAttributeValue(NAMESPACE, RD_MIN_KBPS_ATTR);
        String rdMaxKbps =  parser.getAttributeValue(NAMESPACE, RD_MAX_KBPS_ATTR);
        String rdMinWidth =  parser.getAttributeValue(NAMESPACE, RD_MIN_WIDTH_ATTR);
        String rdMaxWidth =  parser.getAttributeValue(NAMESPACE, RD_MAX_WIDTH_ATTR);

        // Only a case-insensitive true sets the encrypted flag.
        boolean nielsenId3 = nielsenId3Str != null && "true".equalsIgnoreCase(nielsenId3Str);
        Long durationNumeric = null;
        if (!isBlank(duration)) {
            try {
                durationNumeric = Long.valueOf(duration);
            } catch (NumberFormatException e) {
                Log2.w(TAG, String.format("Invalid numeric (long) value for duration: %s", duration), e);
            }
        }

        URI uri = null;
        // The last src child supplies the URI, and other children are skipped; a src whose parse
        // throws IllegalArgumentException becomes a PlayerException carrying
        // MediagenClient.parseError. With no src the URI stays null.
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            if (SRC_TAG.equals(parser.getName())) {
                parser.require(XmlPullParser.START_TAG, NAMESPACE, SRC_TAG);
                try {
                    uri = Uris.parseHttpUri(readSrcText(parser));
                } catch (IllegalArgumentException e) {
                    throw PlayerException.create(MediagenClient.parseError);
                }
                parser.require(XmlPullParser.END_TAG, NAMESPACE, SRC_TAG);
            } else {
                skipTag(parser);
            }
        }

        // The item's vodDuration caps the rendition's own duration and fills it in when missing.
        // Example with vodDuration 60: duration 90 becomes 60, 30 stays 30, and no duration gives
        // 60; the result is then scaled, so 60 becomes 60000 ms. Without vodDuration the parsed
        // value, or null, is kept.
        if (vodDuration != null && durationNumeric != null) {
            if (durationNumeric >= vodDuration) {
                durationNumeric = vodDuration;
            }
        } else if (vodDuration != null) {
            durationNumeric = vodDuration;
        }

        durationNumeric = durationNumeric != null ? Long.valueOf(durationNumeric * 1000) : durationNumeric;

        // nextTag stopped on the rendition's end tag, which this confirms; unlike parseItem, the
        // parser is not advanced past it.
        parser.require(XmlPullParser.END_TAG, NAMESPACE, RENDITION_TAG);

        Rendition.DeliveryProtocol protocol = Rendition.DeliveryProtocol.forName(cdn);

        RenditionImpl.Builder builder = new RenditionImpl.Builder(uri, mimeType)
                .setProtocol(protocol)
                .setDuration(durationNumeric, TimeUnit.MILLISECONDS)
                .setEncrypted(nielsenId3);
        // Integer.parseInt also throws NumberFormatException on a null attribute, so one missing
        // or malformed rd value drops all five and only logs a warning.
        try {
            int rendCount = Integer.parseInt(rdCount);
            int minKbps = Integer.parseInt(rdMinKbps);
            int maxKbps = Integer.parseInt(rdMaxKbps);
            int minWidth = Integer.parseInt(rdMinWidth);
            int maxWidth = Integer.parseInt(rdMaxWidth);
            builder.setKeyInfo(new RenditionAlternatives(rendCount,
                    minKbps, maxKbps, minWidth, maxWidth));
        } catch (NumberFormatException e) {
            Log2.w(TAG, "Failed to collect available renditions information", e);
        }

        return builder.build();

    }

    /**
     * Reads offsetHours as whole hours: 5 gives StreamOffset(5, HOURS), while a missing, zero or
     * non-numeric value gives StreamOffset.ZERO.
     */
    protected static StreamOffset parseTimezone(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, TIMEZONE_TAG);
        try {
            String offsetHoursStr = parser.getAttributeValue(NAMESPACE, OFFSET_HOURS_ATTR);
            if (offsetHoursStr == null) {
                return StreamOffset.ZERO;
            }

            try {
                int hours = Integer.parseInt(offsetHoursStr);
                if (hours == 0) {
                    return StreamOffset.ZERO;
                }
                return new StreamOffset(hours, TimeUnit.HOURS);
            } catch (NumberFormatException e) {
                Log2.w(TAG, String.format("Expected numeric timezone.offsetHours; got %s", offsetHoursStr), e);
                return StreamOffset.ZERO;
            }
        } finally {
            // The finally step runs after every return and requires timezone to be an empty
            // element: the very next event must be its end tag, where the parser is left.
            parser.next(); // Skip timezone tag
            parser.require(XmlPullParser.END_TAG, NAMESPACE, TIMEZONE_TAG);
        }
    }

    /**
     * Collects one src per caption format from typographic children; a later typographic of the
     * same format replaces an earlier one. The parser ends on the transcript end tag.
     */
    private static Map<MediaItem.CaptionFormat, String> parseTranscripts(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, TRANSCRIPT_TAG);
        EnumMap<MediaItem.CaptionFormat, String> transcripts = new EnumMap<>(MediaItem.CaptionFormat.class);
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals(TYPOGRAPHIC_TAG)) {
                parseTypographic(parser, transcripts);
            }
        }
        parser.require(XmlPullParser.END_TAG, NAMESPACE, TRANSCRIPT_TAG);
        return transcripts;
    }

    /**
     * Maps format ttml to TTML and vtt to WEBVTT, storing the src attribute; the comparison is
     * case-sensitive and any other format adds nothing.
     */
    private static void parseTypographic(
            XmlPullParser parser, Map<MediaItem.CaptionFormat, String> transcripts)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, NAMESPACE, TYPOGRAPHIC_TAG);
        try {
            if (parser.getAttributeValue(NAMESPACE, FORMAT_ATTR).equals(TTML_FORMAT)) {
                transcripts.put(MediaItem.CaptionFormat.TTML,
                        parser.getAttributeValue(NAMESPACE, SRC_TAG));
            }
            if (parser.getAttributeValue(NAMESPACE, FORMAT_ATTR).equals(VTT_FORMAT)) {
                transcripts.put(MediaItem.CaptionFormat.WEBVTT,
                        parser.getAttributeValue(NAMESPACE, SRC_TAG));
            }
        } finally {
            // As in parseTimezone, typographic must be an empty element, and the parser is left on
            // its end tag even when the format checks throw.
            parser.next(); // Skip typographic tag
            parser.require(XmlPullParser.END_TAG, NAMESPACE, TYPOGRAPHIC_TAG);
        }
    }

    /**
     * Scans the swf item's children for a src and throws once one is found: a URI string
     * containing loc gives locationError, otherwise one containing site gives contextError, and
     * anything else gives unavailError. Other children are skipped whole.
     */
    private static void checkSwfSource(XmlPullParser parser) throws XmlPullParserException, IOException {
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (SRC_TAG.equals(name)) {
                    parser.require(XmlPullParser.START_TAG, NAMESPACE, SRC_TAG);
                    String errorText = Uris.parseHttpUri(readSrcText(parser)).toString();
                    parser.require(XmlPullParser.END_TAG, NAMESPACE, SRC_TAG);
                    throw errorText.contains("loc") ? PlayerException.create(MediagenClient.locationError) :
                        errorText.contains("site") ? PlayerException.create(MediagenClient.contextError) :
                            PlayerException.create(MediagenClient.unavailError);
                } else {
                    skipTag(parser);
                }
            }
        }
    }

    /**
     * Returns the element's text and leaves the parser on the next tag, normally the element's end
     * tag. For an empty element it returns an empty string, and the end tag it stepped onto is
     * already the current event.
     */
    private static String readSrcText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Consumes a whole element with its nested children, starting on its start tag and ending on
     * its matching end tag. Example: on an a element holding one empty b, depth goes from 1 to 2
     * at the b start, back to 1 at the b end and to 0 at the a end, where the parser stops.
     */
    private static void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException("Skip called on non-open tag");
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
    }

    /**
     * Skips every remaining child element of the current element, then steps past that element's
     * end tag; called on an item's start tag, it discards the item whole.
     */
    private static void skipUntilEndTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        while (parser.nextTag() != XmlPullParser.END_TAG) {
            skipTag(parser);
        }
        parser.next();
    }
}
