/*
 * Builds the sample source a player reads media from, returned as a future because HLS needs its
 * playlist downloaded first. For HLS, the playlist is fetched once on the given looper; a master
 * playlist's variants are summarised and reported to a VideoTrackListener, then a chunk source and
 * an HLS sample source are built and set on the future. Other stream types build an extractor
 * source from a supplier. Every path sizes its buffer as the allocator's individual allocation
 * length times the requested segment count, and every failure this class sets on the future is a
 * RuntimeException.
 */
package com.quadafen.android.player.playback;

import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.chunk.VideoFormatSelectorUtil;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.hls.Variant;
import com.google.android.exoplayer.upstream.BandwidthMeter;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.UriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;
import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.ListenableFutureImpl;
import com.quadafen.async.Pipeline;
import com.quadafen.async.Tasks;
import com.quadafen.function.Supplier;
import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.io.IOException;
import java.net.URI;

class HlsSampleSourceFactory {
    /**
     * Shared by all instances and handed to every manifest fetcher.
     */
    static final HlsPlaylistParser playlistParser = new HlsPlaylistParser();
    @NonNull
    final Application application;
    @NonNull
    final Handler handler;
    @NonNull
    final BandwidthMeter bandwidthMeter;
    @NonNull
    final Supplier<UriDataSource> dataSourceProvider;
    @NonNull
    private final ManifestFetcherFactory fetcherFactory;
    @NonNull
    private final Looper looper;
    @NonNull
    private final Supplier<LoadControl> loadControlProvider;

    HlsSampleSourceFactory(@NonNull Application application, @NonNull ManifestFetcherFactory fetcherFactory,
                           @NonNull Looper looper, @NonNull Handler handler, @NonNull BandwidthMeter bandwidthMeter,
                           @NonNull Supplier<LoadControl> loadControlProvider,
                           @NonNull Supplier<UriDataSource> dataSourceProvider) {
        this.application = application;
        this.fetcherFactory = fetcherFactory;
        this.looper = looper;
        this.handler = handler;
        this.bandwidthMeter = bandwidthMeter;
        this.loadControlProvider = loadControlProvider;
        this.dataSourceProvider = dataSourceProvider;
    }

    ListenableFuture<SampleSource> createSampleSource(@NonNull URI uri, @NonNull StreamType streamType,
                                                      int bufferSegmentCount) {
        // For callers that do not need track or bitrate reports; the listener comes from
        // Utils2.newDefaultProxy.
        VideoTrackListener listener = Utils2.newDefaultProxy(VideoTrackListener.class);
        return createSampleSourceWithListener(uri, streamType, bufferSegmentCount, listener);
    }

    ListenableFuture<SampleSource> createSampleSourceWithListener(@NonNull URI uri,
                                                                  @NonNull StreamType streamType, int bufferSegmentCount, @NonNull VideoTrackListener listener) {
        ListenableFuture<SampleSource> sourceFuture;
        // Only HLS takes the asynchronous playlist path; Progressive and any other value share the
        // extractor path.
        switch (streamType) {
            case HLS:
                sourceFuture = createHlsSource(uri, bufferSegmentCount, listener);
                break;
            case Progressive:
                // fall through
            default:
                // The supplier defers building the extractor source until the task runs it.
                sourceFuture = Tasks.fromSupplier(SampleSourceProvider.create(this, uri, bufferSegmentCount));
                break;
        }
        // Attaches a failure handler that casts the failure to RuntimeException and discards it;
        // the returned future is still what callers observe.
        return (Pipeline.of(sourceFuture)).onFailure(IgnoreRuntimeErrorCallback.getInstance());
    }

    /**
     * Entry point used by SampleSourceProvider so the extractor path can run from a supplier.
     */
    final SampleSource createDefaultSampleSource(@NonNull URI uri, int bufferSegmentCount) {
        return createExtractorSource(uri, bufferSegmentCount);
    }

    /**
     * Target of IgnoreRuntimeErrorCallback; deliberately does nothing with the exception.
     */
    static void ignoreException(RuntimeException e) {
        // ignore exception
    }

    @SuppressWarnings("ConstantConditions")
    private SampleSource createExtractorSource(URI uri, int bufferSegmentCount) {
        // A fresh load control per source, whose allocator supplies both the memory and the
        // per-allocation size used to compute the target buffer.
        LoadControl loadControl = loadControlProvider.get();
        // Buffer target is allocation length times bufferSegmentCount, for example 65536 bytes
        // times 256 segments gives 16,777,216 bytes.
        return new ExtractorSampleSource(
                Uri.parse(uri.toString()), dataSourceProvider.get(), loadControl.getAllocator(),
                loadControl.getAllocator().getIndividualAllocationLength() * bufferSegmentCount);
    }

    private ListenableFuture<SampleSource> createHlsSource(URI uri, int bufferSegmentCount,
                                                           VideoTrackListener listener) {
        // Completed later from the manifest callback, or at once if setting up the fetch throws.
        ListenableFutureImpl<SampleSource> sourceFuture = new ListenableFutureImpl<>();
        try {
            String manifestUrl = uri.toString();
            UriDataSource manifestDataSource = dataSourceProvider.get();
            ManifestFetcher<HlsPlaylist> playlistFetcher =
                    fetcherFactory.createFetcher(manifestUrl, manifestDataSource, playlistParser);
            // Obtained before loading so the callback and the source share the same load control.
            LoadControl loadControl = loadControlProvider.get();
            // The callbacks run on the given looper, after this method has already returned the
            // pending future.
            playlistFetcher.singleLoad(looper, new ManifestFetcher.ManifestCallback() {
                @Override
                public void onSingleManifest(Object value) {
                    buildSources((HlsPlaylist) value);
                }

                // Reports track info first, then builds the source; a decoder query failure stops
                // before any source is built.
                public void buildSources(HlsPlaylist manifest) {
                    try {
                        // Only a master playlist lists variants, so a media playlist skips the
                        // report and goes straight to building the source.
                        if (manifest instanceof HlsMasterPlaylist) {
                            HlsMasterPlaylist playlist = (HlsMasterPlaylist) manifest;
                            int[] videoTracks = selectVideoTracks(playlist);
                            double maxFrameRate = maxFrameRate(playlist);
                            listener.onTrackSelected(buildTrackInfo(playlist, videoTracks), maxFrameRate,
                                    hasFullHdVariant(playlist));
                        }
                    } catch (MediaCodecUtil.DecoderQueryException e) {
                        // Wrapped because the future's failures are handled as RuntimeException by
                        // the callback attached in createSampleSourceWithListener.
                        sourceFuture.setFailure(new RuntimeException(e));
                        return;
                    }

                    try {
                        DataSource dataSource = dataSourceProvider.get();
                        DefaultHlsTrackSelector trackSelector =
                                DefaultHlsTrackSelector.newDefaultInstance(application);
                        BandwidthMeter bandwidthMeter =
                                HlsSampleSourceFactory.this.bandwidthMeter;
                        PtsTimestampAdjusterProvider timestampAdjusterProvider =
                                new PtsTimestampAdjusterProvider();
                        // The chunk source fetches segments and picks variants using the track
                        // selector and the shared bandwidth meter.
                        HlsChunkSource chunkSource = new HlsChunkSource(true,
                                dataSource, manifest, trackSelector, bandwidthMeter,
                                timestampAdjusterProvider, 3);
                        int bufferLength = loadControl.getAllocator().getIndividualAllocationLength();
                        // Same sizing rule as the extractor path, so both stream types buffer the
                        // same number of allocation units.
                        int minBufferSize = (bufferLength * bufferSegmentCount);
                        Handler eventHandler = HlsSampleSourceFactory.this.handler;
                        // Logs load progress at verbose level; only onDownstreamFormatChanged has
                        // an effect beyond logging.
                        HlsSampleSource.EventListener eventListener =
                                new HlsSampleSource.EventListener() {
                                    final String logTag = Utils2.describe(this);

                                    @Override
                                    public void onLoadStarted(int sourceId, long length, int type,
                                                              int trigger, Format format,
                                                              long mediaStartTimeMs, long mediaEndTimeMs) {
                                        Log2.v(logTag, "onLoadStarted(" + length + ")");
                                    }

                                    @Override
                                    public void onLoadCompleted(int sourceId, long bytesLoaded, int type,
                                                                int trigger, Format format,
                                                                long mediaStartTimeMs, long mediaEndTimeMs,
                                                                long elapsedRealtimeMs, long loadDurationMs) {
                                        Log2.v(logTag, "onLoadCompleted(" + bytesLoaded + ")");
                                    }

                                    @Override
                                    public void onLoadCanceled(int sourceId, long bytesLoaded) {
                                        Log2.v(logTag, "onLoadCanceled(" + bytesLoaded + ")");
                                    }

                                    @Override
                                    public void onLoadError(int sourceId, IOException e) {
                                        Log2.v(logTag, "onLoadError(" + e.getMessage() + ")");
                                    }

                                    @Override
                                    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs,
                                                                    long mediaEndTimeMs) {
                                        Log2.v(logTag, "onUpstreamDiscarded(" + mediaStartTimeMs +
                                                ", " + mediaEndTimeMs + ")");
                                    }

                                    @Override
                                    public void onDownstreamFormatChanged(int sourceId, Format format,
                                                                          int trigger, long positionUs) {
                                        Log2.v(logTag, "onDownstreamFormatChanged(" + positionUs + ")");
                                        // A negative bitrate is skipped so the listener only
                                        // receives real estimates.
                                        if (format.bitrate >= 0) listener.onBitrateEstimate(format.bitrate);
                                    }
                                };
                        HlsSampleSource source = new HlsSampleSource(chunkSource, loadControl,
                                minBufferSize, eventHandler, eventListener, 0);
                        // Success completes the future with the built source; any runtime error
                        // while building fails it instead.
                        sourceFuture.setValue(source);
                    } catch (RuntimeException e) {
                        sourceFuture.setFailure(e);
                    }
                }

                @Override
                public void onSingleManifestError(IOException e) {
                    // A playlist download error fails the future without calling the listener.
                    sourceFuture.setFailure(new RuntimeException(e));
                }
            });
        } catch (RuntimeException e) {
            // Covers errors thrown while creating the fetcher or starting the load, before any
            // callback can run.
            sourceFuture.setFailure(e);
        }
        return sourceFuture;
    }

    /**
     * Returns indices into playlist.variants of the formats the default display can play, with no
     * MIME filter; it may throw if the decoder list cannot be queried.
     */
    final int[] selectVideoTracks(HlsMasterPlaylist playlist)
            throws MediaCodecUtil.DecoderQueryException {
        return VideoFormatSelectorUtil.selectVideoFormatsForDefaultDisplay(
                application, playlist.variants, null, false);
    }

    @SuppressWarnings("ConstantConditions")
    private RenditionAlternatives buildTrackInfo(HlsMasterPlaylist playlist,
                                                 int[] videoTracks) {
        RenditionAlternatives result = null;
        if (videoTracks != null) {
            int minWidth = Integer.MAX_VALUE;
            int maxWidth = Integer.MIN_VALUE;
            int minBitrate = Integer.MAX_VALUE;
            int maxBitrate = Integer.MIN_VALUE;
            // Widths of -1 are unknown and left out of the width range; every selected variant
            // counts toward the bitrate range. For example, widths 640, -1, 1280 and bitrates
            // 800000, 1500000, 3000000 give widths 640 to 1280 and 800 to 3000 kbps.
            for (int videoTrack : videoTracks) {
                Format format = playlist.variants.get(videoTrack).format;
                if (format.width != -1) {
                    maxWidth = Math.max(format.width, maxWidth);
                    minWidth = Math.min(format.width, minWidth);
                }
                maxBitrate = Math.max(format.bitrate, maxBitrate);
                minBitrate = Math.min(format.bitrate, minBitrate);
            }
            // A width bound still at its starting sentinel means no variant had a known width, so
            // null is passed for it.
            result = new RenditionAlternatives(videoTracks.length, minBitrate / 1000,
                    maxBitrate / 1000, (minWidth == Integer.MAX_VALUE ? null : minWidth),
                    (maxWidth == Integer.MIN_VALUE ? null : maxWidth));
        }
        return result;
    }

    /**
     * Highest frame rate among all variants, not just the selected ones. Starting from 0 means an
     * empty list or only negative rates gives 0.
     */
    private double maxFrameRate(HlsMasterPlaylist playlist) {
        double result = 0;
        for (Variant variant : playlist.variants)
            result = Math.max(variant.format.frameRate, result);
        return result;
    }

    /**
     * True as soon as any variant is at least 1080 pixels tall; for example 1920x1080 counts,
     * 1280x720 does not.
     */
    final boolean hasFullHdVariant(HlsMasterPlaylist playlist) {
        boolean result = false;
        for (Variant variant : playlist.variants)
            if (variant.format.height >= 1080) {
                result = true;
                break;
            }
        return result;
    }

    /**
     * Supplies the fetcher used for the playlist, so the way manifests are loaded can be swapped
     * without changing this class.
     */
    interface ManifestFetcherFactory {
        ManifestFetcher<HlsPlaylist> createFetcher(String url, UriDataSource dataSource,
                                                   HlsPlaylistParser parser);
    }
}
