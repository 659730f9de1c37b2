/*
 * Reads MRSS feeds for the player. It builds the request URI, fetches the feed text with an auth
 * cookie, then parses and structurally validates it. It then copies channel data onto a
 * ContentItem builder and turns each item into a ClipImpl builder. Cue points are extracted
 * separately from raw feed text kept in a media source's properties, giving one sorted set of
 * positions per item. Instance methods use the injected HTTP client and device info, while the
 * parsing, validation and cue point helpers are static and share the tag and URN constants below.
 */
package com.quadafen.android.player.mediagen;

import android.support.annotation.NonNull;

import com.quadafen.android.ResourceIds;
import com.quadafen.android.auth.AuthBridge;
import com.quadafen.android.auth.AuthInfo;
import com.quadafen.android.json.XmlParser;
import com.quadafen.android.player.DeviceInfoProvider;
import com.quadafen.android.player.clip.ClipImpl;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.clip.PlayerMediaSource;
import com.quadafen.android.player.instrumentation.InstrumentationSession.MilestoneType;
import com.quadafen.android.player.session.AuthCookies;
import com.quadafen.function.BiConsumer;
import com.quadafen.function.Consumer;
import com.quadafen.log.Log2;
import com.quadafen.net.HttpClient;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Functions;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.Strings2;
import com.quadafen.util2.UriTemplate;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;
import java.util.regex.Pattern;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MediaRssParser {
    private final HttpClient httpService;
    private final DeviceInfoProvider playerResources;

    /**
     * Looks up the raw MRSS text under mediaRssDocumentKey, parses it and collects its cue points
     * into a fresh list. When the property is absent, the returned list stays empty. List order
     * follows item order in the document, so index i holds the cue points of the i-th item.
     */
    @NonNull
    public static List<NavigableSet<TimePosition>> extractCuePoints(@NonNull final PlayerMediaSource mediaSource,
                                                                    @NonNull final Consumer<PlayerException> errorConsumer) {
        final List<NavigableSet<TimePosition>> cuePoints = new ArrayList<>();

        mediaSource.getProperties()
                .get(mediaRssDocumentKey)
                .map(DocumentFromStringFunction.getInstance())
                .ifPresent(CuePointCollector.create(cuePoints, errorConsumer));

        return cuePoints;
    }

    /**
     * Items are found with getElementsByTagName, which searches all descendants in document order.
     * One try wraps the whole loop, so a failure in any item, such as an unparsable duration,
     * reports a single parseError. The list then holds only the sets of the items before the
     * failing one.
     */
    static void collectCuePoints(final List cuePoints, @NonNull final Consumer errorConsumer, final Document document) {
        try {
            final NodeList items = document
                    .getDocumentElement()
                    .getElementsByTagName(itemTag);

            for (int i = 0; i < items.getLength(); i++) {
                cuePoints.add(parseCuePoints((Element) items.item(i), errorConsumer));
            }
        } catch (final RuntimeException e) {
            errorConsumer.accept(
                    PlayerException.create(parseError, e).addMessage(
                            "Failed to parse one of " + itemTag + " tag in MRSS document for cue points"));
        }
    }

    /**
     * Builds one item's cue points from its ad cue point categories and keeps only values from 0
     * up to the media:content duration, inclusive. For example, with duration 120.5, "30" is kept,
     * "130" and "-1" are dropped, an empty category is skipped silently, and "abc" is reported
     * through errorConsumer and skipped. The TreeSet keeps positions sorted and stores values that
     * compare equal only once.
     */
    @NonNull
    private static NavigableSet<TimePosition> parseCuePoints(@NonNull final Element item,
                                                             @NonNull final Consumer<PlayerException> errorConsumer) {

        final NavigableSet<TimePosition> cuePoints = new TreeSet<>();

        // A duration that fails to parse is not caught in this method, so it ends the caller's
        // loop through the caller's catch.
        final float duration = Float.parseFloat(DomUtils.findChildAttribute(item, mediaContentTag, durationAttr));

        for (final String cuePointString : DomUtils.findCategories(item, adCuePointUrn)) {
            if (!cuePointString.isEmpty()) {
                try {
                    final float cuePoint = Float.parseFloat(cuePointString);

                    if (cuePoint >= 0f && cuePoint <= duration) {
                        cuePoints.add(TimePosition.fromSeconds(cuePoint));
                    }
                } catch (final NumberFormatException e) {
                    errorConsumer.accept(
                            PlayerException.create(parseError, e).addMessage(
                                    "Invalid cue point value encountered while parsing MRSS document"));
                }
            }
        }

        return cuePoints;
    }

    private static final String ownerOrgUrn = "urn:mtvn:display:owner_org"; // owner org
    private static final String ownerUrn = "urn:mtvn:mtvn_owner"; // mtvn owner
    private static final String seoUrn = "urn:mtvn:display:seo"; // SEO title
    private static final String eventTypeUrn = "urn:mtvn:eventType"; // event type
    private static final String franchiseUrn = "urn:mtvn:franchise"; // franchise
    private static final String videoTitleUrn = "urn:mtvn:video_title"; // video title
    private static final String videoRepTitleUrn = "urn:mtvn:video_rep_title"; // video rep title
    private static final String playlistRepTitleUrn = "urn:mtvn:playlist_rep_title"; // playlist title
    private static final String playlistUriUrn = "urn:mtvn:playlist_uri"; // playlist mgid
    private static final String playlistTypeUrn = "urn:mtvn:playlist_type"; // playlist type
    private static final String reportableUrn = "urn:mtvn:reportable"; // reportable flag
    private static final String linearPubDateUrn = "urn:mtvn:linearPubDate"; // date for linear programs
    private static final String seasonNUrn = "urn:mtvn:seasonN"; // season number
    private static final String episodeNUrn = "urn:mtvn:episodeN"; // episode number
    private static final String adCuePointUrn = "urn:mtvn:ad_cue_point"; // cue points in seconds
    private static final String channelTag = "channel"; // channel
    private static final String itemTag = "item"; // item
    private static final String titleTag = "title"; // title
    private static final String guidTag = "guid"; // guid
    private static final String mediaTitleTag = "media:title"; // title
    private static final String descriptionTag = "description"; // description
    private static final String imageTag = "image"; // image
    private static final String urlTag = "url"; // url
    private static final String linkTag = "link"; // link
    private static final String mediaPlayerTag = "media:player"; // site uri
    private static final String mediaDescriptionTag = "media:description"; // description
    private static final String mediaContentTag = "media:content"; // url for content
    private static final String srcAttr = "src"; // src (image url)
    private static final String durationAttr = "duration"; // duration
    private static final String mediaRatingTag = "media:rating"; // rating
    private static final String mediaThumbnailTag = "media:thumbnail"; // image
    private static final String artistUrn = "urn:mtvn:artist"; // artist
    private static final String contentTypeUrn = "urn:mtvn:content_type"; // content type

    /**
     * The code attached to parsing and validation failures in this class, including validation
     * errors that parseDocument wraps.
     */
    public static final ErrorCode parseError
            = new ErrorCode(
                    "MRSS_PARSE_ERROR",
                    "Failure to parse or build content item",
                    ResourceIds.StringIds.mrss_parse_error);

    /**
     * The code attached to failures in fetchMrss, including a blank response.
     */
    public static final ErrorCode fetchError
            = new ErrorCode(
                    "MRSS_FETCH_ERROR",
                    "Failure to parse or build content item",
                    ResourceIds.StringIds.mrss_fetch_error);

    public static final MilestoneType mediaRssRequested = new MilestoneType("MediaRssRequested");

    public static final MilestoneType mediaRssReceived = new MilestoneType("MediaRssReceived");

    public static final Property.Key<String> mediaRssUrlKey
            = new Property.Key<>(MediaRssParser.class, "MediaRssUrlKey");

    /**
     * The key under which fillChannelInfo stores the raw MRSS text, and under which
     * extractCuePoints reads it from a media source's properties.
     */
    public static final Property.Key<String> mediaRssDocumentKey
            = new Property.Key<>(MediaRssParser.class, "mediaRssDocument");

    public static final Property.Key<String> mediaRssDocumentItemKey
            = new Property.Key<>(MediaRssParser.class, "mediaRssDocumentItem");

    private static final String logTag = MediaRssParser.class.getSimpleName();

    /**
     * Matches one newline, carriage return or tab at a time, and each match is replaced on its
     * own. So "a\r\nb" becomes "a  b" with two spaces.
     */
    private static final Pattern whitespacePattern = Pattern.compile("[\\n\\r\\t]");

    public MediaRssParser(final HttpClient httpService,
                          final DeviceInfoProvider playerResources) {
        this.httpService = Utils2.requireNonNull("httpService", httpService);
        this.playerResources = Utils2.requireNonNull("playerResources", playerResources);
    }

    /**
     * Expands the template in baseUrl with three variables: uri is the MGID string, ref is the
     * literal text "ref", and device is the device name from the provider.
     */
    public URI buildUri(final String baseUrl,
                        final Mgid mgid) {

        return UriTemplate
                .of(baseUrl)
                .expand(
                        Utils2.mapBuilder(new HashMap())
                                .put("uri", mgid.getMgid())
                                .put("ref", "ref")
                                .put("device", playerResources.getDeviceName())
                                .build());
    }

    /**
     * Gets auth info first, refreshing the token when asked, because the request's Cookie header
     * is built from it. Any RuntimeException from auth, the request or the blank check is wrapped
     * in a PlayerException with fetchError, so callers see one failure type.
     */
    public String fetchMrss(final URI uri,
                            final AuthBridge authBridge,
                            final boolean refreshToken) {

        try {
            final AuthInfo authInfo = authBridge.getAuthInfo2(refreshToken);

            Log2.i(logTag, String.format("Dispatching MRSS request to %s", uri.toString()));

            final String response = httpService
                    .get(uri)
                    .addHeader("Cookie", AuthCookies.buildTokenCookie(authInfo))
                    .readString();

            // Line breaks and tabs are replaced so the response is logged on one line
            Log2.v(logTag, String.format("MRSS response: %s", whitespacePattern.matcher(response).replaceAll(" ")));

            // A blank body counts as a fetch failure, so this method never returns blank MRSS
            // text. The exception thrown here is wrapped by the catch below.
            if (Strings2.isBlank(response)) {

                throw new RuntimeException("Empty response");
            }

            return response;
        } catch (final RuntimeException e) {

            throw PlayerException.create(fetchError, e);
        }
    }

    /**
     * Parsing and validation happen in one step. The IllegalStateException from validation and any
     * parser RuntimeException are both wrapped with parseError, so a Document is returned only
     * after the root, namespace, channel and guid checks have passed.
     */
    public static Document parseDocument(final String xmlString) {
      try {
          return validateDocument(XmlParser.parse2(xmlString));
      } catch (final RuntimeException e) {

        throw PlayerException.create(parseError, e);
      }
    }

    /**
     * Copies channel-level data onto the builder. The first channel and the first item inside it
     * are found by tag among all descendants, and validation has already required both to exist.
     * Each optional value goes to its setter through Functions.ifPresent, and the builder passed
     * in is returned after being changed.
     */
    public ContentItem.ContentItemBuilder fillChannelInfo(final ContentItem.ContentItemBuilder contentItemBuilder,
                                               final String mRSSDocumentString) {

        final Document document = parseDocument(mRSSDocumentString);

        final Element channel = (Element) document
                .getDocumentElement()
                .getElementsByTagName(channelTag).item(0);

        final Element item = (Element) channel
                .getElementsByTagName(itemTag).item(0);

        // The raw text is stored on the builder's listeners under the same key that
        // extractCuePoints reads.
        contentItemBuilder.listeners
                .put(mediaRssDocumentKey, mRSSDocumentString);

        Functions.ifPresent(
                DomUtils.findChildText(channel, linkTag),
                LinkSetter.of(contentItemBuilder));

        // The url element under image is preferred, with the link element under image as the
        // fallback.
        Functions.ifPresent(
                Strings2.firstNonBlank(
                        DomUtils.getNestedValue(channel, imageTag, urlTag),
                        DomUtils.getNestedValue(channel, imageTag, linkTag)),
                ImageSetter.of(contentItemBuilder));

        // The title prefers the first item's playlist rep title category and falls back to the
        // channel title, so a playlist label wins over the feed's own title.
        Functions.ifPresent(
                Strings2.firstNonBlank(
                        DomUtils.findCategory(item, playlistRepTitleUrn),
                        DomUtils.findChildText(channel, titleTag)),
                contentItemBuilder::withTitle);

        Functions.ifPresent(
                DomUtils.findChildText(channel, descriptionTag),
                contentItemBuilder::withSubtitle);

        // The playlist type is read from the first item only, even when the channel holds several.
        Functions.ifPresent(
                DomUtils.findCategory(item, playlistTypeUrn),
                contentItemBuilder::withPlaylistType);

        return contentItemBuilder;
    }

    /**
     * URI.create throws IllegalArgumentException for a malformed URL, so a bad channel link makes
     * fillChannelInfo fail.
     */
    static void applyLink(final ContentItem.ContentItemBuilder builder,
                          final String url) {

        builder.withLink(URI.create(url));
    }

    static void applyImage(final ContentItem.ContentItemBuilder builder,
                           final String url) {

        builder.withThumbnailUrl(URI.create(url));
    }

    /**
     * Builds one ClipImpl.Builder for each item that has a guid child, in document order. Parsing
     * runs before the try, so document-level parse failures reach the caller as plain parseError.
     * Failures inside the outer try become CRITICAL. A failing item is passed to errorHandler and
     * skipped, so the list can hold fewer builders than there are items.
     */
    public List<ClipImpl.Builder> parseClips(final String mRSSDocumentString,
                                             final boolean ignoreFailure,
                                             final BiConsumer<String, Exception> errorHandler) {

        final Document mRSSDocument = parseDocument(mRSSDocumentString);

        final List<ClipImpl.Builder> clips = new ArrayList<>();

        try {
            final NodeList items = mRSSDocument
                    .getDocumentElement()
                    .getElementsByTagName(itemTag);

            for (int i = 0; i < items.getLength(); i++) {
                try {
                    final Element item = (Element) items.item(i);

                    Mgid mgid = null;

                    final NodeList nodeList = item.getChildNodes();

                    // Only direct children are scanned, and the first guid found wins. Text nodes
                    // never match because their DOM node name is "#text".
                    for (int j = 0; j < nodeList.getLength(); j++) {
                        final Node node = nodeList.item(j);

                        if (guidTag.equals(node.getNodeName())) {
                            mgid = Mgid.of(node.getTextContent());

                            break;
                        }
                    }

                    // Throwing here hands the item to the per-item catch, so an item without a
                    // guid is reported and skipped instead of aborting the document.
                    if (mgid == null) {

                        throw PlayerException.create(parseError).addMessage("Clip MGID is null");
                    } else {
                        // Several fields use fallback chains. Title tries the video rep title
                        // category, then the video title category, the item title, and media:title
                        // under media:content. Description tries the item description, then
                        // media:description. Thumbnail tries image/url, then the media:thumbnail
                        // src. Owner org tries the owner category, then the owner org category.
                        // Playlist URI falls back to the MGID's string form. Reportable is true
                        // only for the exact category text "true", so "TRUE" or "1" give false.
                        final ClipImpl.Builder clipBuilder = new ClipImpl.Builder(mgid)
                                .withTitle(Strings2.firstNonBlank(
                                        DomUtils.findCategory(item, videoRepTitleUrn),
                                        DomUtils.findCategory(item, videoTitleUrn),
                                        DomUtils.findChildText(item, titleTag),
                                        DomUtils.findChildText(DomUtils.getMediaContent(item), mediaTitleTag)))
                                .withDescription(Strings2.firstNonBlank(
                                        DomUtils.findChildText(item, descriptionTag),
                                        DomUtils.findChildText(DomUtils.getMediaContent(item), mediaDescriptionTag)))
                                .withThumbnailUrl(
                                        UriTemplate.of(
                                                Strings2.firstNonBlank(
                                                        DomUtils.getNestedValue(item, imageTag, urlTag),
                                                        DomUtils.getNestedValue(DomUtils.getMediaContent(item), mediaThumbnailTag, srcAttr))))
                                .withLink(UriTemplate.of(DomUtils.findChildText(item, linkTag)))
                                .withSeoTitle(DomUtils.findCategory(item, seoUrn))
                                .withMediaPlayer(UriTemplate.of(DomUtils.findChildAttribute(item, mediaPlayerTag, urlTag)))
                                .withContentUrl(UriTemplate.of(DomUtils.findChildAttribute(item, mediaContentTag, urlTag)))
                                .withPlaylistUri(UriTemplate.of(
                                        Strings2.firstNonBlank(
                                                DomUtils.findCategory(item, playlistUriUrn),
                                                mgid.toString())))
                                .withRating(DomUtils.findChildText(DomUtils.getMediaContent(item), mediaRatingTag))
                                .withArtist(DomUtils.findCategory(item, artistUrn))
                                .withFranchise(DomUtils.findCategory(item, franchiseUrn))
                                .withContentType(DomUtils.findCategory(item, contentTypeUrn))
                                .withOwnerOrg(Strings2.firstNonBlank(
                                        DomUtils.findCategory(item, ownerUrn),
                                        DomUtils.findCategory(item, ownerOrgUrn)))
                                .withReportable(Boolean.valueOf("true".equals(DomUtils.findCategory(item, reportableUrn))))
                                .withEventType(DomUtils.findCategory(item, eventTypeUrn))
                                .withLinearPubDate(DomUtils.findCategory(item, linearPubDateUrn))
                                .withSeasonNumber(DomUtils.findCategory(item, seasonNUrn))
                                .withEpisodeNumber(DomUtils.findCategory(item, episodeNUrn));

                        clips.add(clipBuilder);
                    }
                } catch (final RuntimeException e) {
                    // The handler is told about the failure and the loop moves on, so one
                    // malformed item does not discard clips already built or those after it.
                    errorHandler.accept("Failed to parse item section of MRSS", e);
                }
            }
        } catch (final RuntimeException e) {
            // Reached for failures outside a single item, such as reading the root or the item
            // list. These abort the whole parse as CRITICAL.
            throw PlayerException.create(parseError, e)
                    .setSeverity(PlayerException.ErrorSeverity.CRITICAL)
                    .addMessage("Failed to parse MRSS document");
        }

        return clips;
    }

    /**
     * Requires a non-null document with a root element, then checks the root, namespace, channel
     * and items. It returns the same document, which lets parseDocument return the validated
     * result directly.
     */
    public static Document validateDocument(final Document mRSSDocument) throws IllegalStateException {
      Utils2.requireNonNull("mRSSDocument", mRSSDocument);

      final Element element = mRSSDocument.getDocumentElement();

      if (element == null) {
        throw new IllegalStateException("mRSS Document requires elements");
      }

      validateRss(element);

      return mRSSDocument;
    }

    private static void validateRss(final Element element) throws IllegalStateException {
      if (!"rss".equals(element.getNodeName())) {
        throw new IllegalStateException("mRSS Document requires <rss> as a root element");
      }

      // The root must declare the media prefix, and the next check requires it to be bound to
      // exactly the namespace URI below. Any other binding fails even when media elements are
      // present.
      if (!element.hasAttribute("xmlns:media")) {
        throw new IllegalStateException(
                "mRSS Document requires root element to have attribute xmlns:media");
      }

      if (!"http://search.yahoo.com/mrss/".equals(element.getAttribute("xmlns:media"))) {
        throw new IllegalStateException(
                "mRSS Document xmlns:media attribute must be http://search.yahoo.com/mrss/");
      }

      final NodeList childNodes = element.getChildNodes();

      boolean foundChannels = false;
      int numChannels = 0;

      // Children that are neither text nor channel elements, such as comments, are ignored by this
      // loop.
      for (int i = 0; i < childNodes.getLength(); i++) {
        final Node node = childNodes.item(i);

        if (node.getNodeType() == Node.TEXT_NODE) {
            // Text nodes between elements are skipped
        } else if (channelTag.equals(node.getNodeName())) {
            foundChannels = true;
            numChannels++;

            validateChannel(node);
        }
      }

      // Each channel is validated as soon as it is found, so a bad item fails before the count is
      // checked. Zero channels and two channels both fail here.
      if (!foundChannels || numChannels != 1) {
        throw new IllegalStateException(
                "mRSS Document root element requires one channel element");
      }
    }

    /**
     * Only the title, link and item children of the channel are inspected. Title and link text is
     * checked for blankness with a warning only, while each item is validated fully. Other
     * elements, such as description or image, are not checked.
     */
    private static void validateChannel(final Node channelNode) throws IllegalStateException {
      final String channelName = channelNode.getNodeName();
      final NodeList childNodes = channelNode.getChildNodes();

      int numItems = 0;

      for (int i = 0; i < childNodes.getLength(); i++) {
        final Node node = childNodes.item(i);

        if (node.getNodeType() != Node.TEXT_NODE) {
            switch (node.getNodeName()) {
                case titleTag:
                    checkNodeText(node, channelName);
                    break;
                case linkTag:
                    checkNodeText(node, channelName);
                    break;
                case itemTag:
                    numItems++;

                    validateItem(node);
                    break;
            }
        }
      }

      // A channel that has only a title and a link still fails here, because at least one item is
      // required.
      if (numItems < 1) {
        throw new IllegalStateException(
                "mRSS channel requires at least one item element");
      }
    }

    /**
     * Counts the guid children of an item. A blank guid only logs a warning and still counts, so
     * an item with empty guid text passes validation and reaches parseClips with that empty text.
     */
    private static void validateItem(final Node itemNode) throws IllegalStateException {
        final String itemName = itemNode.getNodeName();
        final NodeList childNodes = itemNode.getChildNodes();

        int numGuids = 0;

        for (int i = 0; i < childNodes.getLength(); i++) {
            final Node node = childNodes.item(i);

            if (guidTag.equals(node.getNodeName())) {
                checkNodeText(node, itemName);

                numGuids++;
            }
        }

        if (numGuids == 0) {
            throw new IllegalStateException(
                    "mRSS channel requires at least one item element");
        }
    }

    /**
     * Logs a warning for blank text instead of throwing, so blank titles, links and guids never
     * fail validation by themselves.
     */
    private static void checkNodeText(final Node node,
                                      final String parentNodeName) throws IllegalStateException {

        if (Strings2.isBlank(node.getTextContent())) {
            Log2.w(
                    logTag,
                    String.format("mRSS Document node %s requires a %s",
                            parentNodeName, node.getNodeName()));
        }
    }
}
