/*
 * Adapts PlayerStream.createBinding to the Function shape that the PlayerStream constructor passes
 * to Pipeline.transform. A sample source delivered by a future becomes an optional renderer
 * binding, built with the stream and renderer factory captured here.
 */
package com.quadafen.android.player.playback;

import com.google.android.exoplayer.SampleSource;
import com.quadafen.function.Function;
import com.quadafen.function.Optional;

final class BindStreamFunction implements Function<SampleSource, Optional<PlayerStream.RendererBinding>> {

    private final PlayerStream stream;
    private final PlayerStream.RendererFactory streamFactory;

    private BindStreamFunction( final PlayerStream stream, final PlayerStream.RendererFactory streamFactory ) {
        this.stream = stream;
        this.streamFactory = streamFactory;
    }

    @Override
    public Optional<PlayerStream.RendererBinding> apply( final SampleSource input ) {
        // The result is empty when the stream was already closed at the time the source arrived.
        return stream.createBinding( streamFactory, input );
    }

    public static Function<SampleSource, Optional<PlayerStream.RendererBinding>> create( final PlayerStream stream, final PlayerStream.RendererFactory streamFactory ) {
        return new BindStreamFunction( stream, streamFactory );
    }

}
