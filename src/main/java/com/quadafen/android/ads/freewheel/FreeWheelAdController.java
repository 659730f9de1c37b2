package com.quadafen.android.ads.freewheel;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.quadafen.android.auth.AuthBridge;
import com.quadafen.android.player.MediaClip;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayerMetadata;
import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.async.Pipeline;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.AutoCloser2;
import com.quadafen.lifecycle.Cleanable;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Utils2;
import com.quadafen.player.time.TimePosition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

/**
 * Interactions with the FW objects of a single ad request and its ad slots.
 */
class FreeWheelAdController implements Disposable, Cleanable
{
	private final String logTag = Utils2.describe(this);
	/**
	 * {@link FreeWheelAdController} uses this key to store the FW error code in the ad request {@link PropertyMap}
	 */
	public static final Property.Key<String> errorCodeKey = new Property.Key<>(FreeWheelAdController.class, "freewheelErrorCode");

	/**
	 * Player-side states; setPlaybackState maps each to one FW constant, so a new value needs a
	 * case there or it throws IllegalArgumentException.
	 */
	public enum PlaybackState
	{
		STOPPED,
		PLAYING,
		PAUSED,
		COMPLETED
	}

	private final @Release @NonNull AutoCloser2 lifecycle = new AutoCloser2(this);

	private final @NonNull FreewheelAdManager host;
	private final @NonNull Notifier reporter;
	private final @NonNull PropertyMap requestParams;
	private final @NonNull tv.freewheel.a.c_2 flwContext;
	private final @Release @NonNull AdRequestTracker adRequestManager;
	final @Release @NonNull FrameLayout adContainer;
	private final @NonNull tv.freewheel.a.b.d_2 flwConstants;

	/**
	 * Sorted by start position so findSlot can use floorKey. Filled only when the config callback
	 * reports success, and cleared on close.
	 */
	private @Release @NonNull final NavigableMap<TimePosition, FreewheelAdSlot> adSlots = new TreeMap<>();
	/**
	 * Completes once, with either this controller or a nonfatal error. The constructor blocks on
	 * it, so both branches of onAdConfigCollected must set it.
	 */
	private @Release @NonNull final ListenableFutureImpl<FreeWheelAdController> readyFuture = new ListenableFutureImpl<>();

	/**
	 * Blocks until the FW instances of this controller are prepared.
	 */
	FreeWheelAdController(final @NonNull FreewheelAdManager host, final @NonNull AdContext adContext,
						  final @NonNull AdSession.AdSessionListener playerConfig, final @NonNull MediaClip mediaClip, final int adBreakIndex, final @Nullable String araParam)
	{
		this.host = host;
		reporter = host.getPlayerContext().getLogger();
		// Shared by every error this controller builds and by both ad requests, so the FW error
		// code stored later shows up in those errors.
		requestParams = new PropertyMap(mediaClip.getReporter());
		MediaInfo2 adConfig = adContext.getAdConfig();
		flwContext = new tv.freewheel.a.c_2(adConfig.getWidth(), adConfig.getTrackType().serverUrl,
				((tv.freewheel.a.f)adContext.getAdSession()).a, -1);
		flwContext.r = new HashMap<>();
		adRequestManager = new AdRequestTracker(flwContext, reporter);
		flwConstants = flwContext.a();
		adContainer = new FrameLayout(host.getPlayerContext().getApplication());
		AuthBridge authBridge = host.getPlayerContext().getAuthBridge();
		AdSession player = adContext.getPlayer();
		AdSlotProvider session = adContext.getSession();
		MediaItem clip = mediaClip.getClip();

		flwContext.a(adConfig.getTrackType().networkName, null, null, null);
		flwContext.a(adConfig.getName(), randomNonce(), 0, flwConstants.d(), 0);

		// Targeting keys go in before the clip's own targeting and before both requests are
		// issued.
		setupTargeting(flwContext, reporter, araParam, adConfig, authBridge, player);

		session.populateRequest(flwContext, clip);
		flwContext.a(flwConstants.bq(), host.enabled, flwConstants.v());

		// Sets desiredBitrate from the current bandwidth before the ad requests are queued.
		cleanup();
		// This callback settles readyFuture. The next one only records the FW error code in
		// requestParams.
		adRequestManager.requestAd(flwConstants.Q(), requestParams, ConfigCallback.create(this, playerConfig, clip, player));
		adRequestManager.requestAd(flwConstants.aY(), requestParams, ConfigMapCallback.create(this));
		// dispatchAdRequest runs on the main thread, whose looper the minimal Activity's Handler
		// needs; this waits for it to return before waiting on the config.
		host.getPlayerContext().getCallbackExecutor().submit(InitTask.create(this, host, player, adBreakIndex))
				.get();   // Blocks on the future
		// Returns only after onAdConfigCollected has set an outcome, so a config callback that
		// never fires keeps the constructor blocked.
		readyFuture.get();  // Block waiting for init
	}

	/**
	 * Called back once FW has returned the ad configuration. If the response does not report success,
	 * the ready future completes with an error carrying FW's message.
	 *
	 * @param listener The listener that owns the configuration
	 */
	final void onAdConfigCollected(final @NonNull AdSession.AdSessionListener listener, final MediaItem mediaItem,
								  final AdSession adSession, final Map adConfig)
	{
		// Read as a string with "false" as fallback. Any value other than "true" (ignoring case)
		// takes the error branch.
		boolean flag = Boolean.valueOf(Utils2.getOrFallback(adConfig, flwConstants.bZ(), new String[]{"false"}));

		if (!flag)
		{
			final Object errorMessage = adConfig.get("message");

			readyFuture
				.setFailure(	// Done!
					buildErrorNoCause(FreewheelComponent.freewheelError)
						.setSeverity(PlayerException.ErrorSeverity.NONFATAL)
						.addMessage(String.valueOf(errorMessage)));
		}
		else
		{

			// Slots are built only on success, so adSlots stays empty when the config reports
			// failure.
			final Map<TimePosition, tv.freewheel.a.b.j> markers = collectAdSlots(listener.getContentItem(), mediaItem);
			// Set up the slot triggers
			for (Map.Entry<TimePosition, tv.freewheel.a.b.j> entry : markers.entrySet())
				adSlots.put(entry.getKey(), new FreewheelAdSlot(this, entry.getValue()));
			// Set only after every slot is in adSlots, so a caller woken by the future sees the
			// full map.
			readyFuture.setValue(this); // Done!
			Log2.i(logTag, "Ad configuration collected for " + adSession);
		}
	}

	/**
	 * Stores the FW error code under errorCodeKey, with an empty string as fallback.
	 */
	void applyConfigParams(Map configParameters)
	{
		requestParams.put(errorCodeKey,
				Utils2.getOrFallback(configParameters, flwConstants.bG(), new String[]{""}));
		FreewheelComponent.buildError(
				Utils2.getOrFallback(configParameters, flwConstants.bH(), new String[]{""}),
				requestParams);
	}

	/**
	 * Hands FW a minimal {@link Activity} backed by the application context, attaches the ad container
	 * and submits the ad request.
	 */
	final void dispatchAdRequest(final @NonNull FreewheelAdManager host, AdSession player, int adBreakIndex)
	{

		// Minimal Activity: every lookup it offers goes to the application context or the main
		// looper, and isFinishing is always false.
		flwContext.a(new Activity()
		    {
			@Override
			public Context getApplicationContext()
			{
				return host.getPlayerContext().getApplication();
			}

			@Override public boolean isFinishing()
			{
				return false;
			}

			@Override public Object getSystemService(String name)
			{
				return host.getPlayerContext().getApplication().getSystemService(name);
			}

			@Override public Resources getResources()
			{
				return host.getPlayerContext().getApplication().getResources();
			}

			@Override public Looper getMainLooper()
			{
				return Looper.getMainLooper();
			}

			@Override public ContentResolver getContentResolver()
			{
				return host.getPlayerContext().getApplication().getContentResolver();
			}

			@Override
			public String getPackageName()
			{
				return host.getPlayerContext().getApplication().getPackageName();
			}

			@Override
			public PackageManager getPackageManager()
			{
				return host.getPlayerContext().getApplication().getPackageManager();
			}
		}

		);
		flwContext.a(adContainer);
		Log2.d(logTag, "Dispatching FW ad request for " + player);
		flwContext.c(adBreakIndex);
	}

    /**
     * Collects the FW slots of the request, keyed by their start position.
     * @param listener - The content item the slots belong to
     * @param mediaItem - The clip the slots are placed in
     */
	@NonNull
	private NavigableMap<TimePosition, tv.freewheel.a.b.j> collectAdSlots(@NonNull final ContentItem listener,
														 @NonNull final MediaItem mediaItem)
	{
		final tv.freewheel.a.b.d_2 adConstants = flwContext.a();
		final NavigableMap<TimePosition, tv.freewheel.a.b.j> slots = new TreeMap<>();

		// Only the first entry of this list is kept, keyed at the clip's start.
		List<tv.freewheel.a.b.j> preSlots = flwContext.d(adConstants.ah());
		if (!preSlots.isEmpty())
			slots.put(listener.getTimeRange((PlayerMetadata)mediaItem).start, preSlots.get(0));
		// Each slot is keyed at the clip start moved by its A_() value. Equal keys overwrite, so a
		// later slot replaces an earlier one, or the first-list slot, at the same position.
		for (tv.freewheel.a.b.j adSlot : flwContext.d(adConstants.ai()))
			slots.put(TimePosition.plus(listener.getTimeRange((PlayerMetadata)mediaItem).start, (float)adSlot.A_()), adSlot);
		return slots;
	}

	/**
	 * Build key/value targeting for a FreeWheel ad request.
	 *
	 * @param flwContext The FW context used to make the request.
	 * @param reporter The interface used to report errors encountered during this ad request.
	 * @param araParam The current {@code "ara" parameter}
	 * @param adConfig Our overall ad configuration
	 * @param authBridge The current authentication data
	 * @param player The ad session the request is made for
	 */
	static void setupTargeting(tv.freewheel.a.c_2 flwContext, Notifier reporter, @Nullable String araParam,
							   MediaInfo2 adConfig, AuthBridge authBridge, AdSession player)
	{
		// One errorParams is shared by every key set here; a failing key writes its name into it
		// for the reported error.
		final PropertyMap errorParams = new PropertyMap(player.getError());
		// _vmn_ar is set only when this pipeline succeeds, not during this call.
		Pipeline.of(player.getListeners()).onSuccess(AdStateCallback.create(flwContext, reporter, errorParams));
		// Each key goes through setKeyValue, so a failing key is reported as nonfatal and the
		// remaining keys are still set.
		setKeyValue(flwContext, reporter, errorParams, "_fw_ae", AuthBridgeSupplier.create(authBridge));
		final String advertisingId = adConfig.getUrl();
		if (advertisingId != null)
			setKeyValue(flwContext, reporter, errorParams,
					"_fw_did_google_advertising_id",
					AdvertisingIdSupplier.create(advertisingId));
		// _fw_ara only for the "kids" config id with a non-null araParam.
		if ("kids".equals(adConfig.getId()) && araParam != null)
			setKeyValue(flwContext, reporter, errorParams, "_fw_ara", AraValueSupplier.create(araParam));
	}

	/**
	 * Sets the {@code "_vmn_ar"} key from the listener's content item.
	 */
	static void setArParameter(tv.freewheel.a.c_2 flwContext, Notifier reporter, PropertyMap errorParams, AdSession.AdSessionListener playerConfig)
	{
		setKeyValue(flwContext, reporter, errorParams, "_vmn_ar", AdRestrictionSupplier.create(playerConfig));
	}

	/**
	 * Value for the {@code "_fw_ae"} key, taken from the auth bridge's provider.
	 */
	static String getAuthValue(AuthBridge authBridge)
	{
		return authBridge.getProvider().getId();
	}

	static String getAdFlagValue(final @NonNull AdSession.AdSessionListener player)
	{
		return Boolean.valueOf(player.getContentItem().isCoppaCompliant()).toString();
	}

	/**
	 * Value for the advertising id key; passed through unchanged.
	 */
	static String toAdvertisingId(final String rawAdvertisingId)
	{
		return rawAdvertisingId;
	}

	/**
	 * Derives the ara value sent to FreeWheel from the given ara parameter.
	 */
	static String toAraValue(final @Nullable String araString)
	{
		return FreewheelComponent.stripArcPrefix(araString);
	}

	/**
	 * Set a key/value pair for the sake of FreeWheel handling and targeting the ad request.
	 */
	private static void setKeyValue(tv.freewheel.a.c_2 flwContext, Notifier reporter,
									final @NonNull PropertyMap errorParams,
									final String keyName, final Supplier<String> valueSupplier)
	{
		// Same key on every call, so each failure overwrites the key name stored by an earlier
		// one.
		final Property.Key<String> freewheelKeyAndValue = new Property.Key<>(FreeWheelAdController.class, "keyValue");
		// Only RuntimeException is caught, from either the supplier or the context; the request
		// continues without that key.
		try
		{
			flwContext.a(keyName, valueSupplier.get());
		}
		catch (RuntimeException ex)
		{
			errorParams.put(freewheelKeyAndValue, keyName);
			reporter.dispatch(

				PlayerException.create(FreewheelComponent.freewheelError, ex, errorParams)
					.addMessage("Failed to set key/value for FW request")
					.setSeverity(PlayerException.ErrorSeverity.NONFATAL));
		}
	}

	/**
	 * The {@link FreewheelAdSlot}s of this controller, keyed by their start position.
	 */
	@NonNull
	public NavigableMap<TimePosition, FreewheelAdSlot> getAdSlots()
	{
		return Utils2.unmodifiableNavigableMap(adSlots);
	}

	/**
	 * The FW context of this controller.
	 */
	@NonNull
	tv.freewheel.a.c_2 getContext()
	{
		return flwContext;
	}

	/**
	 * The FW constants of this controller's context.
	 */
	@NonNull
	tv.freewheel.a.b.d_2 getConstants()
	{
		return flwConstants;
	}

	/**
	 * The slot at or before the given position, if any.
     */
	public Optional<FreewheelAdSlot> getAdSlotAt(final @Nullable TimePosition cursorPosition)
	{
		return findSlot(adSlots, cursorPosition);
	}


	/**
	 * Resolve the adSlot with the nearest position <= the one specified, from said controller's slots map.
     * @param adSlotMap Current set of ads
     * @param cursorPosition A trigger
     */
	static Optional<FreewheelAdSlot> findSlot(final @NonNull NavigableMap<TimePosition, FreewheelAdSlot> adSlotMap,
											  final @Nullable TimePosition cursorPosition)
	{
		// Null cursor, or no slot at or before it, gives empty. E.g. slots at 0 and 60: cursor 45
		// gives the slot at 0, cursor 60 gives the slot at 60.
		TimePosition adMarker = cursorPosition == null ? null : adSlotMap.floorKey(cursorPosition);
		return cursorPosition == null
				? Optional.empty()
				: adMarker == null
				? Optional.empty()
				: Optional.fromMap(adSlotMap, adMarker);
	}

	/**
	 * Lifecycle resources are released first, then the slots are dropped, then the FW context.
	 */
	@Override public void close()
	{
		Log2.i(logTag, "Disposing");
		lifecycle.close();
		adSlots.clear();
		flwContext.n();
	}

	@Override public void cleanup()
	{
		// Bitrate is divided by 1000 with integer division, e.g. 2,500,999 is sent as "2500".
		flwContext.a("desiredBitrate", Long.toString(host.getPlayerContext().getConfig().getTransferCount() / 1000),
				flwConstants.z());
	}

	/**
	 * Reports the video playback state to FW.
     * @param state Current state
     */
	public void setPlaybackState(PlaybackState state)
	{
		int flwState;
		switch (state)
		{
			case STOPPED:
				flwState = flwConstants.p();
				break;
			case PLAYING:
				flwState = flwConstants.n();
				break;
			case PAUSED:
				flwState = flwConstants.o();
				break;
			case COMPLETED:
				flwState = flwConstants.q();
				break;
			default:
				throw new IllegalArgumentException("Unknown VideoPlaybackState value");
		}
		flwContext.e(flwState);
	}

	/**
	 * Errors carry requestParams, which includes the FW error code once the config map has
	 * arrived.
	 */
	public PlayerException buildError(@NonNull ErrorCode componentCode, @NonNull Throwable cause)
	{
		return PlayerException.create(componentCode, cause, requestParams);
	}

	public PlayerException buildErrorNoCause(@NonNull ErrorCode componentCode)
	{
		return PlayerException.create(componentCode, requestParams);
	}

	/**
	 * Math.random() is in [0, 1), so the result is 0 to Integer.MAX_VALUE - 1 and never negative.
	 */
	private static int randomNonce()
	{
		return (int)   Math.floor(Math.random() * Integer.MAX_VALUE);
	}

}
