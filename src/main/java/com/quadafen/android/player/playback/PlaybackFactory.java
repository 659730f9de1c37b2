/*
 * Assembles ExoPlayer playback for one stream URI. createSource makes two named control-thread
 * schedulers, a player wrapper registered with the AutoCloser, an HLS sample source from the
 * HlsSampleSourceFactory and a RendererFactory, and hands them all to a new PlayerStream. The HLS
 * factory, the bandwidth meter and the renderer factory are fetched through the inherited
 * getOrCompute keyed by class, with the small Supplier classes calling back into the create
 * methods here. Load controls and data sources are passed on as suppliers instead. The protected
 * methods are hooks that a subclass can override to swap any part, and handlers and renderers are
 * bound to the looper given at construction.
 */
package com.quadafen.android.player.playback;

import android.app.Application;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.ExoPlayerWrapper;
import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.metadata.MetadataTrackRenderer;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.text.TextRenderer;
import com.google.android.exoplayer.text.eia608.Eia608TrackRenderer;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.upstream.UriDataSource;
import com.quadafen.android.player.BandwidthEstimator;
import com.quadafen.android.player.PlaybackInfo;
import com.quadafen.android.thread.ControlThreadScheduler;
import com.quadafen.android.thread.Scheduler;
import com.quadafen.function.Consumer;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.AutoCloser;
import com.quadafen.lifecycle.GcMonitor;
import com.quadafen.util2.ComputeCache;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;

import java.net.URI;
import java.util.List;
import java.util.Map;

public class PlaybackFactory extends ComputeCache {

    /**
     * One renderer slot each for video, audio, metadata and text, matching the four methods of the
     * RendererFactory built below.
     */
    public static final int RENDERER_COUNT = 4;
    /**
     * 64 × 1024 / 4 = 16384 bytes, the allocation unit handed to DefaultAllocator.
     */
    public static final int BUFFER_SEGMENT_SIZE = 64 * 1024 / 4;
    /**
     * Passed to the video renderer as how long it may try to catch up when joining playback
     * already in progress.
     */
    public static final long ALLOWED_JOIN_DELAY_MS = 5000;// 5 seconds
   /**
    * Dropped-frame count after which the video renderer reports through onDroppedFrames.
    */
   public static final int MAX_DROPPED_FRAMES = 30;

    private final Application application;
    private final String userAgent;
    private final BandwidthEstimator bandwidthTracker;
    private final GcMonitor eventSink;
    private final Notifier errorReporter;
    private final AutoCloser playerFactory;
    private final android.os.Looper looper;


    public PlaybackFactory(Application application,
                           final String userAgent,
                           final BandwidthEstimator bandwidthTracker,
                           final GcMonitor eventSink,
                           final AutoCloser playerFactory,
                           final Notifier errorReporter, Looper looper) {

        this.application = application;
        this.userAgent = userAgent;
        this.bandwidthTracker = bandwidthTracker;
        this.eventSink = eventSink;
        this.playerFactory = playerFactory;
        this.errorReporter = errorReporter;
        this.looper = looper;
    }

    public final PlayerStream createSource(URI uri, StreamType type, int frameRate,
                                           boolean autoRegister, final VideoTrackListener trackListener,
                                           PlaybackInfo.Listener errorListener) {

        // Final entry point; subclasses change its behaviour through createSourceImpl and the
        // protected hooks that it calls.
        return createSourceImpl(uri, type, frameRate, autoRegister, trackListener, errorListener);
    }

    protected PlayerStream createSourceImpl(URI uri, StreamType type, int frameRate,
                                            boolean autoRegister, final VideoTrackListener trackListener,
                                            final PlaybackInfo.Listener errorListener) {

        // Two schedulers per stream, both named after the URI; createThreadAdapter adds a prefix,
        // so for a URI u the threads are named thread/inbound/u and thread/callback/u.
        final Scheduler stateScheduler = createThreadAdapter("inbound/" + uri);
        final Scheduler callbackScheduler = createThreadAdapter("callback/" + uri);

        final ExtendedPlayer extendedPlayer = createPlayer(stateScheduler, callbackScheduler);

        // PlayerStream receives the player only as returned by playerFactory.register; the sample
        // source is built fresh on each call, while the renderer factory comes through
        // getOrCompute.
        return new PlayerStream(playerFactory.register(extendedPlayer),
                hlsSource().createSampleSourceWithListener(uri, type, frameRate,
                        trackListener), rendererBuilderProvider(), autoRegister, errorListener);
    }

    HlsSampleSourceFactory createHlsSource() {
        // Each call gets its own Handler on the looper but takes the bandwidth meter from
        // bandwidthMeter(); load controls and data sources are passed as suppliers, so the HLS
        // factory can make new ones on demand.
        return new HlsSampleSourceFactory(
                application,
                DefaultManifestFetcherFactory.instance(),
                looper,
                createHandler(looper),
                bandwidthMeter(),
                loadControlProvider(),
                dataSourceProvider()
        );
    }

    protected HlsSampleSourceFactory hlsSource() {
        // Fetched through the inherited getOrCompute under the class key, with HlsSourceProvider
        // supplying createHlsSource as the way to compute it.
        return (HlsSampleSourceFactory) getOrCompute(HlsSampleSourceFactory.class, HlsSourceProvider.of(this));
    }

    final BandwidthMeter createBandwidthMeter() {
        // Adapts the BandwidthEstimator to ExoPlayer's BandwidthMeter by forwarding all four calls
        // unchanged, so the estimator sees every transfer reported to this meter.
        return new BandwidthMeter() {
            @Override
            public long getBitrateEstimate() {
                return bandwidthTracker.getBitrateEstimate();
            }

            @Override
            public void onTransferStart() {
                bandwidthTracker.onTransferStart();
            }

            @Override
            public void onBytesTransferred(final int bytes) {
                bandwidthTracker.onBytesTransferred(bytes);
            }

            @Override
            public void onTransferEnd() {
                bandwidthTracker.onTransferEnd();
            }
        };
    }

    protected BandwidthMeter bandwidthMeter() {
        // Same getOrCompute pattern as hlsSource, keyed by BandwidthMeter.class.
        return (BandwidthMeter) getOrCompute(BandwidthMeter.class, BandwidthMeterProvider.of(this));
    }

    protected Allocator createAllocator() {
        return new DefaultAllocator(BUFFER_SEGMENT_SIZE);
    }

    final LoadControl createLoadControl() {
        // Each load control gets its own allocator from createAllocator.
        return new DefaultLoadControl(createAllocator());
    }

    protected Supplier<LoadControl> loadControlProvider() {
        return LoadControlProvider.of(this);
    }

    final UriDataSource createDataSource() {
        // Registers bandwidthMeter() as the transfer listener, so every transfer feeds the
        // estimator; the final true allows redirects that switch between HTTP and HTTPS.
        return new DefaultUriDataSource(application, bandwidthMeter(), userAgent, true);
    }

    protected Supplier<UriDataSource> dataSourceProvider() {
        return DataSourceProvider.of(this);
    }
    protected ExtendedPlayer createPlayer(Scheduler inbound, Scheduler callback) {
        // The wrapper receives the ExoPlayerProvider supplier rather than a player, together with
        // the inbound and callback schedulers.
        return new ExoPlayerWrapper(ExoPlayerProvider.instance(), inbound, callback);
    }

    static ExoPlayer newExoPlayer() {
        return ExoPlayer.Factory.newInstance(RENDERER_COUNT);
    }

    final PlayerStream.RendererFactory createRendererBuilder() {
        // Adapts ExoPlayer renderer callbacks to PlayerStream's listeners and consumers.
        return new PlayerStream.RendererFactory() {
            @Override
            public TrackRenderer createVideoRenderer(final SampleSource source,
                                                     final PlayerStream.VideoSizeListener sizeListener,
                                                     final PlayerStream.PositionListener positionListener) {

                return PlaybackFactory.this.createVideoRenderer(source, new MediaCodecVideoTrackRenderer.EventListener() {
                    @Override
                    public void onVideoSizeChanged(final int width, final int height, final int rotation, final float pixelNum) {
                        // Rotation and pixel aspect are dropped; only width and height reach the
                        // size listener.
                        sizeListener.onVideoSizeChanged(width, height);
                    }

                    @Override
                    public void onDroppedFrames(final int droppedFrameCount, final long numMs) {
                        // Dropped frames are reported through the position listener, with the
                        // frame count and the elapsed milliseconds as its two arguments.
                        positionListener.onPositionUpdate(droppedFrameCount, numMs);
                    }

                    // Surface, decoder-initialization and crypto callbacks are ignored here.
                    @Override
                    public void onDrawnToSurface(Surface surface) {

                    }

                    @Override
                    public void onDecoderInitializationError(final MediaCodecTrackRenderer.DecoderInitializationException e) {

                    }

                    @Override
                    public void onCryptoError(final MediaCodec.CryptoException e) {

                    }

                    @Override
                    public void onDecoderInitialized(final String decoderName, final long timestamp, final long duration) {

                    }

                });
            }

            @Override
            public TrackRenderer createAudioRenderer(final SampleSource source) {
                return PlaybackFactory.this.createAudioRenderer(source);
            }

            @Override
            public TrackRenderer createMetadataRenderer(final SampleSource source, final Consumer<Map<String, byte[]>> consumer) {
                // MetadataListener and CueListener adapt the plain Consumers to ExoPlayer's
                // renderer callbacks.
                return PlaybackFactory.this.createMetadataRenderer(source, MetadataListener.create(consumer));
            }

            @Override
            public TrackRenderer createTextRenderer(final SampleSource source, final Consumer<List<Cue>> consumer) {
                return PlaybackFactory.this.createTextRenderer(source, CueListener.create(consumer));
            }
        };
    }

    protected PlayerStream.RendererFactory rendererBuilderProvider() {
        // Same getOrCompute pattern, keyed by RendererFactory.class.
        return (PlayerStream.RendererFactory) getOrCompute(PlayerStream.RendererFactory.class, RendererBuilderProvider.of(this));
    }

    protected TrackRenderer createVideoRenderer(SampleSource source, MediaCodecVideoTrackRenderer.EventListener listener) {
        // Scales video to fit the surface, takes the join delay and dropped-frame threshold from
        // the constants above, and posts events through a Handler on the looper.
        return new MediaCodecVideoTrackRenderer(application, source, MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT,
                ALLOWED_JOIN_DELAY_MS, createHandler(looper), listener, MAX_DROPPED_FRAMES);
    }

    protected TrackRenderer createAudioRenderer(SampleSource source) {
        final Handler handler = createHandler(looper);
        // Passing null leaves the audio renderer with no event listener, so audio events are not
        // reported anywhere.
        return new MediaCodecAudioTrackRenderer(source, MediaCodecSelector.DEFAULT, handler, null);
    }

    protected TrackRenderer createTextRenderer(SampleSource source, TextRenderer textRenderer) {
        // Decodes EIA-608 closed captions and delivers cues on the looper.
        return new Eia608TrackRenderer(source, textRenderer, looper);
    }

    protected TrackRenderer createMetadataRenderer(SampleSource source,
                                                   MetadataTrackRenderer.MetadataRenderer<Map<String, byte[]>> handler) {
        // MetadataMapParser turns raw metadata into the Map<String, byte[]> that the handler
        // expects.
        return new MetadataTrackRenderer<>(source, new MetadataMapParser(), handler, looper);
    }

    protected Scheduler createThreadAdapter(final String name) {
        // Each scheduler gets the thread/ prefix, the GcMonitor and an uncaught-exception handler
        // built from this factory.
        return new ControlThreadScheduler("thread/" + name, eventSink, PlayerUncaughtHandler.create(this));
    }

    /**
     * Package-private so that classes in this package can call it; it wraps the throwable in a
     * CRITICAL PlayerException with code GENERAL, adds the thread name and dispatches it to the
     * Notifier.
     */
    void reportThreadError(Thread t, Throwable ex) {
        errorReporter.dispatch(PlayerException.create(ErrorCode.GENERAL, ex).
                addMessage("On thread " + t.getName()).setSeverity(PlayerException.ErrorSeverity.CRITICAL));
    }

    protected Handler createHandler(final android.os.Looper looper) {
        // Creates a new Handler on each call, bound to the given looper.
        return new Handler(looper);
    }

}
