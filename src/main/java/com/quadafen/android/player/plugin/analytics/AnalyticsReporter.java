/*
 * Turns player callbacks into analytics messages sent as local broadcasts. The constructor
 * registers a PlayerEventObserver on the content player and an Id3DataListener on the controller.
 * Those listeners call back into buildPlayerConfig, buildMetadata, sendIntent2 and sendValue, and
 * close() releases both registrations. Each JSON field is stored as a supplier object through
 * JsonUtils, and the many small static getters let those suppliers compute a field from a
 * MediaItem, ContentItem or JSON object. State shared with the listeners is the pending per-clip
 * reporter, the contentStarted flag and the set of playlist clips seen since the last config
 * message.
 */
package com.quadafen.android.player.plugin.analytics;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;

import com.quadafen.android.player.Player;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.function.Optional;
import com.quadafen.function.StringSupplier;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.Functions;
import com.quadafen.util2.UriTemplate;

import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import static com.quadafen.android.json.JsonUtils.copyKeys;
import static com.quadafen.android.json.JsonUtils.parseObject;
import static com.quadafen.android.json.JsonUtils.putBooleanProvider;
import static com.quadafen.android.json.JsonUtils.putLongProvider;
import static com.quadafen.android.json.JsonUtils.putProvider;
import static com.quadafen.android.json.JsonUtils.putProviderOrDefault;
import static com.quadafen.util2.Functions.setOf;
import static com.quadafen.util2.Utils2.describe;
import static java.lang.String.format;

/**
 * Translates player events into local broadcast intents for the analytics mediator.
 */
class AnalyticsReporter implements Disposable {
	/** Matches the part of an identifier that follows its last colon. */
	private static final Pattern ID_SUFFIX_PATTERN = Pattern.compile("(?!.+:)[^:].+");

	@NonNull
	private final String logTag = describe(this);

	/**
	 * Controller whose content player the observer listens to; PlayerEventObserver also reads it
	 * when it builds the per-clip PlaybackEventReporter.
	 */
	@NonNull
	final VideoPlaybackController player;

	/**
	 * Holds both listener registrations made in the constructor; close() closes it.
	 */
	@NonNull
	@Release private final DelegateRegistry disposables = new DelegateRegistry();

	/**
	 * Per-clip reporter stored by PlayerEventObserver.onItemLoadFailed and emptied again in
	 * onItemRequestCompleted; it is empty while no clip is being tracked.
	 */
	@Release
	@NonNull
	Optional<PlaybackEventReporter> pendingMetadata = Optional.empty();

	/**
	 * Starts false and is set to true by PlayerEventObserver.onPlayerError; nothing in this class
	 * resets it.
	 */
	boolean contentStarted;

	/**
	 * Used only to obtain the LocalBroadcastManager in sendIntent2.
	 */
	@NonNull
    private final Context context;

	/**
	 * Distinct media items passed to buildMetadata for episodes or playlists since the last
	 * PLAYER_CONFIG; because this is a Set, seeing the same clip again does not raise the count
	 * that isLastPlaylistItem compares.
	 */
	final Set<MediaItem> playlistItems = setOf();

	/**
	 * Holds a reference back to this reporter and is registered on the content player in the
	 * constructor.
	 */
	final Player.PlayerListener playerListener = new PlayerEventObserver(this);

	/**
	 * Registration happens here, so events flow to this reporter from the moment it is built until
	 * close() runs.
	 */
	AnalyticsReporter(@NonNull final VideoPlaybackController player, @NonNull final Context context) {
		this.player = player;
		this.context = context;

		disposables.bind(player.getContentPlayer(), playerListener);
		disposables.bind(player, new Id3DataListener(this));
	}

	/**
	 * Builds the PLAYER_CONFIG payload from the content item's metadata JSON: two enable flags,
	 * plus each enabled group's keys copied over unchanged.
	 */
	JSONObject buildPlayerConfig(@NonNull final String metadataJson) {
        final JSONObject obj = new JSONObject();
        final JSONObject json = parseObject(metadataJson);

        /*
		 * Media tracking is only reported when Omniture itself is enabled.
		 */
		final boolean omnitureEnabled = json.optBoolean("omnitureEnabled", false);

		// Both keys must be true, and a missing "omnitureMediaTracking" reads as false; for
		// example, {"omnitureEnabled":true} alone yields false.
		final boolean omnitureMediaTrackingEnabled = omnitureEnabled && json.optBoolean("omnitureMediaTracking");

		putBooleanProvider(obj, "omnitureMediaTrackingEnabled", FlagSupplier.of(omnitureMediaTrackingEnabled));

		// The group's keys are copied only when its flag is set, so a disabled group leaves none
		// of its keys in the payload.
		if (omnitureMediaTrackingEnabled) {
			copyKeys(json, obj,
					"omnitureDataCenter", "omnitureHeartbeatsDisabled", "omnitureLiveEventHeartbeatsDisabled",
					"omniturePathContext", "viralPlayerName", "partnerPlayerName", "networkPlayerName",
					"omnitureCustomFields", "omniturePropertyOverrides");
		}

		// A missing key reads as false, which leaves out the four nielsen keys and adModel.
		final boolean nielsenEnabled = json.optBoolean("nielsenReporterEnabled");
		putBooleanProvider(obj,"nielsenEnabled", BooleanValueSupplier.of(nielsenEnabled));

		if (nielsenEnabled) {
			copyKeys(json, obj, "nielsenClientID", "nielsenVideoCensusID", "nielsenSFcode", "nielsenApplicationId");
			putProvider(obj, "adModel", JsonStringSupplier2.of(json));
		}

        return obj;
	}

	/**
	 * Returns its argument unchanged.
	 */
	static boolean passFlag(boolean b) {
		return b;
	}

	static boolean passBoolean(boolean b) {
		return b;
	}

	/**
	 * Returns "0" when "c3" is true, and "2" otherwise, including when the key is absent.
	 */
	static String getAdModel(JSONObject json) {
		return json.optBoolean("c3", false) ? "0" : "2";
	}

	/**
	 * Builds the METADATA payload for one clip. Fields every clip gets come first. Playlist fields
	 * are added only for episodes or playlists, and that branch also records the clip in
	 * playlistItems.
	 */
	JSONObject buildMetadata(final ContentItem item, final MediaItem mediaItem) {
		final JSONObject obj = new JSONObject();

		// Takes the text after the last colon of the segment string: "a:b:xyz" gives "xyz", and a
		// string with no colon matches whole. When find() fails, no videoId key is written.
		final Matcher matcher = ID_SUFFIX_PATTERN.matcher(mediaItem.getSegment().toString());
		if (matcher.find()) {
			putProviderOrDefault(obj, "videoId", VideoIdSupplier.of(matcher), "");
		}

		putProvider(obj, "mediaCategory", MediaCategorySupplier.of(mediaItem));
		putProvider(obj, "artistName", ArtistNameSupplier.of(mediaItem));
		putProvider(obj, "mtvnOwner", MtvnOwnerSupplier.of(mediaItem));
		putProvider(obj, "franchise", FranchiseSupplier.of(mediaItem));
		// Always 0, through the shared ZeroLongSupplier.
		putLongProvider(obj, "bufferingTime", ZeroLongSupplier.instance());
		putProvider(obj, "guid", GuidSupplier.of(mediaItem));
		putProvider(obj, "videoTitle", VideoTitleSupplier.of(mediaItem));
		putLongProvider(obj, "duration", DurationSupplier.of(mediaItem));
		putProvider(obj, "description", DescriptionSupplier.of(mediaItem));
		putLongProvider(obj, "itemIndex", ItemIndexSupplier.of(item, mediaItem));

		if (item.isEpisode() || item.isPlaylist()) {
			mediaItem.getEndTime().ifPresent(PlaylistIdConsumer.of(obj));
			putBooleanProvider(obj, "hasPlayList", HasPlaylistSupplier.getInstance());
			putLongProvider(obj, "playlistLength", PlaylistLengthSupplier.of(item));
			putLongProvider(obj, "playlistDuration", PlaylistDurationSupplier.of(item));
			// The clip is recorded before the isLastPlaylistItem field is added. For an item of
			// three clips, the third distinct clip makes the set size 3, which equals the clip
			// count.
			playlistItems.add(mediaItem);
			putBooleanProvider(obj, "isLastPlaylistItem", LastPlaylistItemSupplier.of(this, item));
		}

		putProvider(obj, "playlistTitle", PlaylistTitleSupplier.of(item));
		putBooleanProvider(obj, "isLocked", LockedSupplier.of(item));
		putBooleanProvider(obj, "isLiveEvent", () -> item.getContentType().live);
		putBooleanProvider(obj, "isID3Tagged", Id3TaggedSupplier.of(mediaItem));

		// The content item's own metadata supplies the playlist URI and player name; a missing
		// "uri" key yields null rather than an empty string.
		final JSONObject itemMetadata = parseObject(item.getMetadataJson());
		putProvider(obj, "playlistURI", PlaylistUriSupplier.of(itemMetadata));
		putBooleanProvider(obj, "isFullEpisode", () -> isFullEpisode(item));
		putProvider(obj, "mediaPlayerName", MediaPlayerNameSupplier.of(itemMetadata));

		// videoUrl is added only when the item metadata has an "overrideParams" object; its value
		// is "video_link", or an empty string if that key is absent.
		final JSONObject overrideParams = itemMetadata.optJSONObject("overrideParams");
		if (overrideParams != null) {
			putProvider(obj, "videoUrl", () -> getVideoLink(overrideParams));
		}

		return obj;
	}

	static String getMatchedId(Matcher matcher) {
		return matcher.group(0);
	}

	/**
	 * An empty series name becomes "NO_MEDIA_CATEGORY", so the category field produced through
	 * getMediaCategory is never empty.
	 */
	static String defaultMediaCategory(String category) {
		return category.isEmpty() ? "NO_MEDIA_CATEGORY" : category;
	}

	static String getMediaCategory(MediaItem item) {
		return defaultMediaCategory(item.getSeriesName().orElse(""));
	}

	static String getArtistName(MediaItem item) {
		return item.getProgramId().orElse("");
	}

	static String getMtvnOwner(MediaItem item) {
		return item.getNetwork().orElse("");
	}

	static String getFranchise(MediaItem item) {
		return item.getTitle().orElse("");
	}

	static long zeroLong() {
		return 0L;
	}

	static String getGuid(MediaItem item) {
		return item.getSegment().toString();
	}

	static String getVideoTitle(MediaItem item) {
		return item.getContentId2().orElse("");
	}

	/**
	 * Returns -1 when the clip has no duration.
	 */
	static long getDurationSeconds(MediaItem item) {
		return item.getDurationInLegacy(TimeUnit.SECONDS).orElse(-1L);
	}

	static String getDescription(MediaItem item) {
		return item.getDescription().orElse("");
	}

	static long getItemIndex(ContentItem item, MediaItem mediaItem) {
		return item.getClipIndex(mediaItem);
	}

	static String getPlaylistIdString(UriTemplate playlistId) {
		return playlistId.toString();
	}

	static void putPlaylistId(JSONObject obj, UriTemplate playlistId) {
		putProvider(obj, "playlistId", () -> getPlaylistIdString(playlistId));
	}

	static boolean alwaysTrue() {
		return true;
	}

	static long getPlaylistLength(ContentItem item) {
		return item.getClips().size();
	}

	/**
	 * Returns -1 when the item has no duration.
	 */
	static long getPlaylistDurationSeconds(ContentItem item) {
		return item.getDuration(TimeUnit.SECONDS).orElse(-1L);
	}

	/**
	 * True once the number of distinct clips recorded since the last PLAYER_CONFIG equals the
	 * item's clip count.
	 */
	boolean isLastPlaylistItem(ContentItem item) {
		return playlistItems.size() == item.getClips().size();
	}

	static String defaultPlaylistTitle(String title) {
		return title.isEmpty() ? "PLAYLIST_TITLE_UNSET" : title;
	}

	static String getPlaylistTitle(ContentItem item) {
		// An absent title is passed on as an empty string, and the mapped result is cast to
		// String.
		return (String) Functions.mapNullable(item.getTitle2().orElse(""), PlaylistTitleFallback.getInstance());
	}

	static boolean isId3Tagged(MediaItem item) {
		return item.getFormat().isEncrypted();
	}

	static String getPlaylistUri(JSONObject json) {
		return json.optString("uri", null);
	}

	static boolean isFullEpisode(ContentItem item) {
		return item.isEpisode();
	}

	static String getNetworkPlayerName(JSONObject json) {
		return json.optString("networkPlayerName");
	}

	/**
	 * Returns an empty string when "video_link" is missing, as JSONObject.optString does.
	 */
	static String getVideoLink(JSONObject json) {
		return json.optString("video_link");
	}

	@Override
	public void close() {
		disposables.close();
	}

	/**
	 * Wraps the event name and the JSON text in a Bundle under fixed keys and attaches it to an
	 * intent with the mediator action. LocalBroadcastManager then delivers it only to receivers
	 * registered in this app's process. The full payload is logged at verbose level first.
	 */
	protected void sendIntent2(final String action, final JSONObject data) {
		final String payload = data.toString();

		Log2.v(logTag, format("sendIntent(%s, %s)", action, payload));

		final Bundle bundle = new Bundle();
		bundle.putString("VMNPLAYER_EVENT_NAME", action);
		bundle.putString("VMNPLAYER_EVENT_DATA", payload);

		final Intent intent = new Intent("com.quadafen.android.bento.BentoMediator");
		intent.putExtra("VMNPLAYER_INTENT_BUNDLE", bundle);

		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * Sends a payload with one key. Any RuntimeException from building or sending is logged as a
	 * warning and swallowed, so listener callbacks that call this never see it.
	 */
	final void sendValue(final String action, final String key, final StringSupplier value) {
		try {
			final JSONObject data = new JSONObject();
			putProvider(data, key, value);
			sendIntent2(action, data);
		} catch (RuntimeException e) {
			Log2.w(logTag, format("Failed to deliver JSON message for %s", action), e);
		}
	}

}
