/*
 * Builds the player's collaborators from one Application: screen info, playback factory, reporting
 * logger, bandwidth estimator, periodic tickers, executors, parsers and controls. The shared ones
 * are looked up through ComputeCache.getOrCompute, keyed by a class or by one of two marker
 * objects, with a small supplier class in this package that calls back into a package-private
 * create method. GcMonitor, parsers, controls and caption settings are built new on every call.
 * createAllocatorFactory reads eventListener when it runs, so only a listener set before then
 * reaches a playback factory.
 */
package com.quadafen.android.player;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Xml;
import android.view.View;
import android.view.accessibility.AccessibilityManager;

import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.quadafen.android.network.NetworkUtils;
import com.quadafen.android.json.DefaultScreenInfo;
import com.quadafen.android.json.ScreenInfo;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.mediagen.MediaGenParser;
import com.quadafen.android.player.playback.PlaybackFactory;
import com.quadafen.android.player.playback.StreamType;
import com.quadafen.android.player.playback.VideoTrackListener;
import com.quadafen.android.thread.MessageQueueHandler;
import com.quadafen.async.PeriodicUpdater;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.Service2;
import com.quadafen.async.Subscribable;
import com.quadafen.function.Predicate;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.AutoCloser;
import com.quadafen.lifecycle.GcMonitor;
import com.quadafen.net.NetworkType;
import com.quadafen.util2.ComputeCache;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.ReportingLogger;

import java.util.concurrent.TimeUnit;

import org.xmlpull.v1.XmlPullParser;

public class PlayerModule extends ComputeCache {
    /**
     * 1024 * 256 = 262,144 bytes per allocation, passed to DefaultAllocator in
     * createAllocatorFactory.
     */
    public static final int BUFFER_SEGMENT_SIZE = 1024 * 256;

    /**
     * Plain Object keys, matched by identity in getOrCompute: SOURCE_KEY for the one-second ticker
     * and LOADER_KEY for the 250 ms ticker.
     */
    protected static final Object SOURCE_KEY = new Object();
    protected static final Object LOADER_KEY = new Object();

    @android.support.annotation.NonNull
    private final Application application;
    /**
     * Null until setEventListener is called, and given to each PlaybackFactory as it is built.
     */
    private AutoCloser eventListener;

    public PlayerModule(@android.support.annotation.NonNull Application application) {
        this.application = application;
    }

    void setEventListener(AutoCloser eventListener) {
        this.eventListener = eventListener;
    }

    public ScreenInfo createPlayerFactory() {
        // Keyed by ScreenInfo.class, with ResourcesSupplier calling createResourceProvider when
        // getOrCompute needs a value.
        return (ScreenInfo) getOrCompute(ScreenInfo.class, ResourcesSupplier.create(this));
    }

    final DefaultScreenInfo createResourceProvider() {
        // Resources, configuration and display metrics are read from the application at the moment
        // this runs.
        return new DefaultScreenInfo(application.getResources(), application.getResources().getConfiguration(), application.getResources().getDisplayMetrics());
    }

    public PlayerControls createPlayerControls(MediaItem mediaItem, @android.support.annotation.NonNull PropertyMap playerState, long autoPlayMs, int trackingType, VideoTrackListener videoTrackListener) {
        // Each call builds a new controller on the one-second scheduler. The stream controller is
        // not built here: AllocatorFactorySupplier builds it through createStreamController when
        // applied to a PlaybackInfo.Listener.
        return new MediaStreamClipController(getScheduler(), playerState, mediaItem, getDeviceInfo(), getXmlParserSupplier(), AllocatorFactorySupplier.create(this, mediaItem, trackingType, videoTrackListener), autoPlayMs);
    }

    final StreamController createStreamController(MediaItem mediaItem, int trackingType, VideoTrackListener videoTrackListener, PlaybackInfo.Listener eventListener) {
        // The stream type is always HLS, and the URI and mute flag come from the media item's
        // format and isMuted.
        return createPlayerFactoryProvider().createSource(mediaItem.getFormat().getUri(), StreamType.HLS, trackingType, mediaItem.isMuted(), videoTrackListener, eventListener);
    }

    public PlaybackFactory createPlayerFactoryProvider() {
        // Looked up under PlaybackFactory.class, with PlayerFactorySupplier calling
        // createAllocatorFactory to supply a value.
        return (PlaybackFactory) getOrCompute(PlaybackFactory.class, PlayerFactorySupplier.create(this));
    }

    public ErrorSlatePresenter createErrorSlatePresenter(View errorView, Subscribable<PlayerException> playerExceptionSubscribable, ScheduledExecutor scheduledExecutor) {
        return new ErrorSlatePresenter(errorView, playerExceptionSubscribable, scheduledExecutor);
    }

    public Looper getMainLooper() {
        // createHandler and createAllocatorFactory go through this method, so an override changes
        // their looper. createMainLooperHandler is static and always uses the real main looper.
        return Looper.getMainLooper();
    }

    public Notifier getDeviceInfo() {
        // Stored under ReportingLogger.class, with ServiceSupplier building a new ReportingLogger,
        // and handed out as a Notifier.
        return (Notifier) getOrCompute(ReportingLogger.class, ServiceSupplier.getInstance());
    }

    public GcMonitor createHeuristic() {
        return new GcMonitor();
    }

    public String getUserAgent() {
        // System.getProperty returns null if http.agent is not set, and that null goes to the
        // playback factory as it is.
        return System.getProperty("http.agent");
    }

    final NetworkType createNetworkInfo() {
        return NetworkUtils.getNetworkType(application);
    }

    public Supplier<NetworkType> getNetworkStatus() {
        // The bandwidth estimator calls get on this each time it needs a default, so the network
        // type is read again on each fallback.
        return ClipSourceSupplier.of(this);
    }

    public BandwidthEstimator getBandwidthSupplier() {
        // While the same instance is returned, its transfer count builds up across every caller
        // that shares it.
        return (BandwidthEstimator) getOrCompute(BandwidthEstimator.class, this::createBandwidthMeter);
    }

    public Predicate<Player> getStreamSupplier() {
        return ItemPredicate.instance();
    }

    static boolean isLive(Player player) {
        // Returns false when getPlaylistStream is empty. Otherwise it returns isLongEnough for the
        // stream's value, through TransferFlagMapper.
        return (Boolean) player.getPlaylistStream().map(TransferFlagMapper.getInstance()).orElse(false);
    }

    static Boolean isLongEnough(MediaClip mediaClip) {
        // An unknown duration becomes Long.MAX_VALUE, which makes both position tests fail for any
        // real position.
        final Long durationMs = mediaClip.getClip().getDurationIn(TimeUnit.MILLISECONDS).orElse(Long.MAX_VALUE);

        // True if the position is at or past the duration. Otherwise true only when progress is at
        // least 1 and the position is at least 80% of the duration. Example with a 10,000 ms
        // duration: at 10,000 ms the result is true; at 8,500 ms it is true with progress 1 (8,500
        // ≥ 8,000); at 7,900 ms or with progress 0.5 it is false.
        return mediaClip.getPosition(TimeUnit.MILLISECONDS) >= durationMs ? true : mediaClip.getProgress() >= 1 && mediaClip.getPosition(TimeUnit.MILLISECONDS) >= durationMs * .8 ? true : false;
    }

    public Service2 getScheduler() {
        // One shared ticker under SOURCE_KEY that ticks once per second.
        return (Service2) getOrCompute(SOURCE_KEY, this::createSlowTicker);
    }

    final Service2 createSlowTicker() {
        // Its executor comes from getXmlParserSupplier().get(), a new MessageQueueHandler over
        // getMainLooper.
        final PeriodicUpdater slowTicker = new PeriodicUpdater(getXmlParserSupplier().get(), 1, TimeUnit.SECONDS);

        // Started before being returned, so the instance getOrCompute hands out is already
        // ticking.
        slowTicker.start();

        return slowTicker;
    }

    public Service2 getMainScheduler() {
        // A second shared ticker under LOADER_KEY, kept apart from the one-second one.
        return (Service2) getOrCompute(LOADER_KEY, this::createFastTicker);
    }

    final Service2 createFastTicker() {
        // 250 ms is four ticks per second, on its own new MessageQueueHandler.
        final PeriodicUpdater fastTicker = new PeriodicUpdater(getXmlParserSupplier().get(), 250, TimeUnit.MILLISECONDS);

        fastTicker.start();

        return fastTicker;
    }

    static ScheduledExecutor createMainLooperHandler() {
        // Each call wraps the main looper in a new MessageQueueHandler, and nothing is cached.
        return new MessageQueueHandler(Looper.getMainLooper());
    }

    public Supplier<ScheduledExecutor> getHandlerSupplier() {
        // The supplier is one shared instance, but each get on it builds a new executor.
        return MainLooperSupplier.getInstance();
    }

    final ScheduledExecutor createHandler() {
        return new MessageQueueHandler(getMainLooper());
    }

    /**
     * How the device's captions are set: the captions plugin picks the system captioning
     * settings or its own dialog by them. A module that forces the in-app dialog overrides this.
     */
    public CaptionSettings getCaptionSettings() {
        // The service is fetched once per getCaptionSettings call and may be null, which the check
        // below allows for. isEnabled is asked on each query, so later changes to the setting are
        // seen.
        final AccessibilityManager accessibility = (AccessibilityManager) application.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return new CaptionSettings() {
            @Override
            public boolean isAccessibilityEnabled() {
                return accessibility != null && accessibility.isEnabled();
            }

            @Override
            public boolean isNonNativeForced() {
                // In this class it always returns false, so the system captioning path is not
                // forced aside.
                return false;
            }
        };
    }

    public interface CaptionSettings {
        boolean isAccessibilityEnabled();

        boolean isNonNativeForced();
    }

    public Supplier<ScheduledExecutor> getXmlParserSupplier() {
        // Despite the name, this supplies executors: each get calls createHandler for a new
        // MessageQueueHandler.
        return HandlerSupplier.create(this);
    }

    public XmlPullParser createXmlPullParser() {
        // A new pull parser every call, so parsers are never shared between users.
        return Xml.newPullParser();
    }

    final MediaGenParser createXmlParser() {
        return new MediaGenParser(createXmlPullParser());
    }

    public Supplier<MediaGenParser> getParserSupplier() {
        // Each get of the returned supplier builds a new MediaGenParser over a new pull parser.
        return XmlParserSupplier.create(this);
    }

    final BandwidthEstimator createBandwidthMeter() {
        // Each estimator wraps its own DefaultBandwidthMeter, so estimates from separate
        // estimators never mix.
        final BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();

        return new BandwidthEstimator() {
            // Counts ended transfers only. It rises in onTransferEnd and is never reset, and
            // getTransferCount returns this count.
            private int transferCount;

            @Override
            public int getTransferCount() {
                return transferCount;
            }

            // With fewer than 3 ended transfers the value is 2,000,000 on Wi-Fi and 400,000
            // otherwise. From the third onTransferEnd on, it is the meter's estimate. Example:
            // after two ends on a non-Wi-Fi network it returns 400,000; after a third it returns
            // whatever the meter reports.
            @Override
            public long getBitrateEstimate() {
                // Until a few transfers have completed, use a default based on the network type.
                return this.getTransferCount() < 3 ? getNetworkStatus().get() == NetworkType.Wifi ? 1000 * 1000 * 2 : 1000 * 400 : bandwidthMeter.getBitrateEstimate();
            }

            // onTransferStart and onTransferEnd must be paired around each transfer, matching the meter's
            // onTransferStart and onTransferEnd.
            @Override
            public void onTransferStart() {
                bandwidthMeter.onTransferStart();
            }

            @Override
            public void onTransferEnd() {
                // The count goes up before the meter is told, and onTransferStart leaves it
                // unchanged, so a transfer that never ends is never counted.
                this.transferCount++;
                bandwidthMeter.onTransferEnd();
            }

            // Adds bytes to the transfer in progress, so call it between onTransferStart and onTransferEnd.
            @Override
            public void onBytesTransferred(int bytesTransferred) {
                bandwidthMeter.onBytesTransferred(bytesTransferred);
            }
        };
    }

    final PlaybackFactory createAllocatorFactory() {
        // A new PlaybackFactory on each call, reading eventListener, the user agent and the shared
        // estimator at that moment.
        return new PlaybackFactory(application, getUserAgent(), getBandwidthSupplier(), createHeuristic(), eventListener, getDeviceInfo(), getMainLooper()) {
            @Override
            protected Allocator createAllocator() {
                // Each allocator built by this factory is new and hands out 262,144-byte
                // allocations.
                return new DefaultAllocator(BUFFER_SEGMENT_SIZE);
            }
        };
    }
}
