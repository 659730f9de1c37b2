/*
 * Builds and caches the ad objects a playback session needs, in three stages. Per content item,
 * loadConfig parses the item's metadata JSON into an optional MediaInfo2 ad configuration. Per ad
 * session, loadProvider creates one AdContext whose slot provider depends on whether the content
 * type is segmented. Per (AdContext, clip) pair, loadSlot creates a FreeWheelAdController. Each
 * stage has its own SharedResourceCache, and loadSlot itself calls loadProvider and waits for it,
 * so callers obtain the config first. The static helpers register pre-roll, mid-roll and fixed
 * breaks on an ad context and derive each clip's cue points, and close delegates to the
 * AutoCloser2 built over this instance.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.quadafen.android.json.JsonUtils;
import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentItem.ContentType;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.player.mediagen.MediaRssParser;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.Service2;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.AutoCloser2;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.lifecycle.SharedResourceCache;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PlayerException.ErrorSeverity;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;

import java.util.List;
import java.util.NavigableSet;
import java.util.TreeSet;

import org.json.JSONObject;

public class FreewheelAdManager implements Disposable {
	/**
	 * Passed as the limit argument to every FreeWheelAdController that createSlot builds.
	 */
	private static final int SLOT_LIMIT = 15;
	private static final String AD_SERVER_NAME = "freewheel";
	final boolean enabled;
	@Release
	@NonNull
	private final AutoCloser2 resources = new AutoCloser2(this);
	/**
	 * One entry per content item, so an item's metadata is parsed once while it stays cached. An
	 * empty Optional means the item has no ad configuration.
	 */
	@Release
	@NonNull
	private final SharedResourceCache<ContentItem, Optional<MediaInfo2>> adConfigs = new SharedResourceCache();
	/**
	 * Keyed by ad session, so all slot requests within one session share a single AdContext.
	 */
	@Release
	@NonNull
	private final SharedResourceCache<AdSession, AdContext> providers = new SharedResourceCache();
	private final Service2 executor;
	/**
	 * Keyed by the (provider, clip) pair. Unlike the other two caches, it is built in the
	 * constructor with the player context's executor.
	 */
	@Release
	@NonNull
	private final SharedResourceCache<Pair<AdContext, MediaClip>, FreeWheelAdController> slotCache;
	@NonNull
	private final AndroidPlayerContext playerContext;

	/**
	 * Index 0 always becomes the PREROLL break with id "pre", whatever the position. Any other
	 * index is a MIDROLL whose id comes from buildSlotId. The offset passed is the number of
	 * seconds from the content's playback start to the position. For example, index 2 at 300 s
	 * into a monolithic episode gives "mid_300", MIDROLL, 300.0.
	 */
	static void addBreak(tv.freewheel.a.b.a_2 adContext, String slotName, ContentItem contentItem, int breakIndex, TimePosition position) {
		String customId;
		String timePositionClass;
		if (breakIndex == 0) {
			customId = "pre";
		} else {
			customId = buildSlotId(slotName, contentItem, position);
		}

		if (breakIndex == 0) {
			timePositionClass = "PREROLL";
		} else {
			timePositionClass = "MIDROLL";
		}

		adContext.a(customId, timePositionClass, TimePosition.secondsBetween(contentItem.getPlaybackStart(), position), null, breakIndex, 0.0, null, null, 0.0);
	}

	// Monolithic episodes name their mid-roll slots by offset in seconds from the content start
	private static String buildSlotId(String slotName, ContentItem contentItem, TimePosition position) {
        // The content types are compared by label, not by identity. For example, 125.6 s rounds to
        // "mid_126", while other content types use the slot name, so "ad2" gives "mid_ad2" and a
        // null name gives "mid_null".
        return "mid_" + (ContentItem.ContentType.MONOLITHIC_EPISODE.label.equals(contentItem.getContentType().label) ? String.valueOf(Math.round(TimePosition.secondsBetween(contentItem.getPlaybackStart(), position))) : slotName);
	}

	static void addFixedBreak(tv.freewheel.a.b.a_2 adContext, String customId, double timePosition) {
		tv.freewheel.a.b.d_2 constants = adContext.a();
		// Apart from the id and the time position, every argument is either a fixed zero or null,
		// or comes from the constants object returned by the ad context.
		adContext.a(customId, timePosition, null, constants.m(),  0, 0, constants.d(), 0, constants.i());
	}

	static <T> void subscribe(ListenableFuture<T> future, Consumer<T> consumer) {
		// When the future completes, its result supplier is unwrapped and the value is handed to
		// the consumer. If get throws, the consumer is never called.
		future.addListener((result) -> {
			resolveAndDeliver(consumer, result);
		});
	}

	private static void resolveAndDeliver(Consumer consumer, Supplier result) {
		Object value = result.get();
		consumer.accept(value);
	}

	@NonNull
	NavigableSet<TimePosition> getCuePoints(@NonNull ContentItem contentItem, @NonNull MediaItem mediaItem, @NonNull Notifier reporter) {
		// Problems found while parsing are dispatched as nonfatal errors through the reporter
		// instead of aborting cue point extraction.
		List<NavigableSet<TimePosition>> cuePoints = MediaRssParser.extractCuePoints(contentItem, (error) -> reportNonFatal(reporter, error));
		// Drop cue points in the first second; the pre-roll is always placed at zero
		@SuppressWarnings("unchecked")
        NavigableSet<TimePosition> clipCuePoints = new TreeSet(((NavigableSet)cuePoints.get(contentItem.getClipIndex(mediaItem))).tailSet(TimePosition.fromSeconds(1.0F), false));
		clipCuePoints.add(TimePosition.ZERO);
		return Utils2.unmodifiableNavigableSet(clipCuePoints);
	}

	private static void reportNonFatal(@NonNull Notifier reporter, PlayerException error) {
		// Lowers the error's severity before dispatching it, so the error reaches the reporter
		// marked NONFATAL.
		reporter.dispatch(error.setSeverity(ErrorSeverity.NONFATAL));
	}

	public FreewheelAdManager(@NonNull AndroidPlayerContext playerContext, @NonNull Service2 executor, boolean enabled) {
		this.playerContext = playerContext;
		this.enabled = enabled;
		this.slotCache = new SharedResourceCache(playerContext.getExecutor());
		this.executor = executor;
	}

	Service2 getExecutor() {
		return this.executor;
	}

	Notifier getReporter() {
		return this.playerContext.getLogger();
	}

	@NonNull
	AndroidPlayerContext getPlayerContext() {
		return this.playerContext;
	}

	tv.freewheel.a.b.c_2 createAdContext() {
		return tv.freewheel.a.f.a(this.playerContext.getApplication());
	}

	ListenableFuture<Optional<MediaInfo2>> loadConfig(@NonNull AdSessionListener listener) {
		ContentItem contentItem = listener.getContentItem();
		// Repeat calls for the same content item share one cached future instead of reparsing the
		// metadata.
		return this.adConfigs.get(contentItem, () -> resolveAdConfig(contentItem));
	}

	private Optional resolveAdConfig(@NonNull ContentItem contentItem) {
		final JSONObject metadata = JsonUtils.parseObject(contentItem.getMetadataJson());
		// The config is empty unless adServer equals "freewheel" or freewheelEnabled is true. For
		// example, {"adServer":"other"} with no flag gives empty. The anonymous MediaInfo2 keeps
		// the parsed JSON and reads each field on every call, with a default for each field.
		return !AD_SERVER_NAME.equals(metadata.optString("adServer")) && !metadata.optBoolean("freewheelEnabled", false) ? Optional.empty() : Optional.of(new MediaInfo2() {

            private static final long SERIAL_VERSION_UID = -8726022138686598328L;

			@Override
            public String getId() {
				return metadata.optString("group", "");
			}

			@Override
			public int getWidth() {
				// Reads freewheelNetworkID and falls back to the fixed default when the key is
				// absent.
				return metadata.optInt("freewheelNetworkID", 82125);
			}

			@Override
			public AdContext.AdConfig getTrackType() {
				// Combines the app name, the group id from getId and the network id from getWidth.
				return AdContext.AdConfig.create(contentItem.getAppName(), this.getId(), this.getWidth());
			}

			@Override
			public String getName() {
				return metadata.optString("freewheelSiteSection", "");
			}

			@Override
			public boolean isLive() {
				return metadata.optBoolean("freewheelSharedMGIDEnabled", false);
			}

			@Override
			public String getUrl() {
				// Returns the player context's player id rather than a value taken from the
				// metadata.
				return playerContext.getPlayerId();
			}

			@Override
			public long getDurationMs() {
				// Defaults to 30000 ms when timeSinceLastAd is missing.
				return metadata.optLong("timeSinceLastAd", 30000L);
			}

		});
	}

	private AdSlotProvider createHandler(@NonNull AdSessionListener listener, @NonNull MediaInfo2 config) {
		ContentType contentType = listener.getContentItem().getContentType();
		// Segmented content types get a FreewheelSlotProvider, and all other types get a
		// CachedSlotProvider.
		return contentType.segmented ? new FreewheelSlotProvider(this, listener, config) : new CachedSlotProvider(this, listener, config);
	}

	ListenableFuture<AdContext> loadProvider(@NonNull MediaInfo2 config, @NonNull AdSessionListener listener) {
		// The config is only used when the session has no cached provider yet. Later calls return
		// the existing provider regardless of the config passed.
		return this.providers.get(listener.getSession(), () -> createProvider(listener, config));
	}

	private AdContext createProvider(@NonNull AdSessionListener listener, @NonNull MediaInfo2 config) {
		return new AdContext(this, listener.getSession(), createHandler(listener, config), config);
	}

	ListenableFuture<FreeWheelAdController> loadSlot(@NonNull MediaInfo2 config, @NonNull AdSessionListener listener, @NonNull MediaClip clip, @Nullable String slotName) {
		ListenableFuture<AdContext> providerFuture = this.loadProvider(config, listener);
		// This blocks until the provider is ready, because the provider instance is part of the
		// slot cache key. The same future is handed on to createSlot.
		AdContext provider = (AdContext) providerFuture.get();
		// The same provider and clip reuse the cached controller, so slotName only takes effect
		// when the controller is first created.
		return this.slotCache.get(new Pair(provider, clip), () -> createSlot(listener, providerFuture, clip, slotName));
	}

	private FreeWheelAdController createSlot(@NonNull AdSessionListener listener, ListenableFuture<AdContext> providerFuture, @NonNull MediaClip clip, @Nullable String slotName) {
		// The requested and received milestones bracket the controller's construction whenever an
		// instrumentation session exists.
		Optional<InstrumentationSession> session = this.playerContext.getEventSink().sessionsForType(listener);
		session.ifPresent(FreewheelAdManager::markReady);

		Object controller;
		try {
			controller = new FreeWheelAdController(this, (AdContext)providerFuture.get(), listener, clip, SLOT_LIMIT, slotName);
		} catch (Throwable e) {
			// The received milestone is also recorded on failure, so every requested milestone is
			// paired with a received one before the error propagates.
			session.ifPresent(FreewheelAdManager::markStopped);
			throw e;
		}

        session.ifPresent(FreewheelAdManager::markStopped);
		return (FreeWheelAdController)controller;
	}

	static void markReady(InstrumentationSession session) {
		session.onMilestone(InstrumentationSession.AD_CONFIG_REQUESTED);
	}

	static void markStopped(InstrumentationSession session) {
		session.onMilestone(InstrumentationSession.AD_CONFIG_RECEIVED);
	}

	@Override
	public void close() {
		this.resources.close();
	}

}
