/* Stand-in for ExoPlayer r1 (not served): a player that decodes nothing; written from the app's calls. */
package com.google.android.exoplayer.hls;

import android.os.Handler;

import com.google.android.exoplayer.LoadControl;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.chunk.Format;

import java.io.IOException;

/** Loads the media playlist on prepare (its duration) and reports the first variant's format. */
public class HlsSampleSource implements SampleSource, SampleSource.SampleSourceReader {
    public interface EventListener {
        void onLoadStarted(int sourceId, long length, int type, int trigger, Format format, long mediaStartTimeMs, long mediaEndTimeMs);

        void onLoadCompleted(int sourceId, long bytesLoaded, int type, int trigger, Format format, long mediaStartTimeMs,
                             long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs);

        void onLoadCanceled(int sourceId, long bytesLoaded);

        void onLoadError(int sourceId, IOException e);

        void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs);

        void onDownstreamFormatChanged(int sourceId, Format format, int trigger, long positionUs);
    }

    private final HlsChunkSource chunkSource;
    private final Handler handler;
    private final EventListener listener;
    private final int sourceId;

    public HlsSampleSource(HlsChunkSource chunkSource, LoadControl loadControl, int bufferSizeContribution, Handler handler,
                           EventListener listener, int sourceId) {
        this.chunkSource = chunkSource;
        this.handler = handler;
        this.listener = listener;
        this.sourceId = sourceId;
    }

    @Override
    public SampleSourceReader register() {
        return this;
    }

    @Override
    public long prepare(long positionUs) throws IOException {
        final HlsMediaPlaylist media;
        try {
            media = chunkSource.loadMediaPlaylist();
        } catch (IOException e) {
            if (handler != null && listener != null) handler.post(() -> listener.onLoadError(sourceId, e));
            throw e;
        }
        // Only one format is reported, the first variant's, once at prepare; the library reports
        // the format of the chunks it loads and also fires the start, completion, cancel and
        // discard events this stub never calls.
        if (chunkSource.playlist instanceof HlsMasterPlaylist && handler != null && listener != null) {
            Format format = ((HlsMasterPlaylist) chunkSource.playlist).variants.get(0).format;
            handler.post(() -> listener.onDownstreamFormatChanged(sourceId, format, 0, positionUs));
        }
        return media.live ? -1 : media.durationUs;
    }

    @Override
    public void release() {
    }
}
