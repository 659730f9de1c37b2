/*
 * Drives one ExoPlayer instance as a StreamController. The constructor attaches a weakly
 * referencing listener to the player and chains the sample-source future into a RendererBinding,
 * which builds video, audio, text and ID3 renderers and prepares the player. Player events flow
 * back through PlayerListener into updateState and handleError, and renderer callbacks flow
 * through RendererBinding to the state listener. The render target is shared through an observable
 * value, so later setSource calls reach the binding. The closed flag is set once by close(); after
 * that, toState reports Closed, a late source is released unbound, and the binding is closed once
 * it exists.
 */
package com.quadafen.android.player.playback;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.text.Cue;
import com.quadafen.android.player.PlaybackInfo;
import com.quadafen.android.player.PlayerSurface;
import com.quadafen.android.player.StreamController;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.Observable;
import com.quadafen.async.ObservableValue;
import com.quadafen.async.Pipeline;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.AutoCloser;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Utils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * ExoPlayer {@link com.quadafen.android.player.StreamController} driver
 */
public class PlayerStream implements StreamController {

    /**
     * Creates new renderers for the player.
     */
    interface RendererFactory {

        /**
         * RendererBinding passes VideoSizeForwarder and PositionForwarder here, so size changes
         * reach handleVideoSize and position updates reach the state listener's onProgress.
         */
        TrackRenderer createVideoRenderer( final SampleSource source, final VideoSizeListener sizeListener, final PositionListener positionListener );

        TrackRenderer createAudioRenderer( final SampleSource source );

        /**
         * The metadata sink receives maps of key to raw bytes, and each entry is later reported
         * through onKeyResponse.
         */
        TrackRenderer createMetadataRenderer( final SampleSource source, final Consumer<Map<String, byte[]>> metadataSink );

        /**
         * The cue sink receives cue lists; only their text is forwarded, and only when the
         * binding's CueThrottle allows it.
         */
        TrackRenderer createTextRenderer( final SampleSource source, final Consumer<List<Cue>> cueSink );
    }

    /**
     * Notified when the video size changes
     */
    interface VideoSizeListener {

        void onVideoSizeChanged( int width, int height );

    }

    /**
     * Notified when #getPosition would return a different value.
     */
    interface PositionListener {

        void onPositionUpdate( int currentTimeMillis, long bufferedTimeMillis );

    }

    /**
     * Ordinals double as slots in RendererBinding.renderers and as the index given to
     * getSelectedTrack and setSelectedTrack: Video 0, Audio 1, Text 2, ID3 3, so the array holds
     * four renderers.
     */
    private enum TrackType {
        Video,
        Audio,
        Text,
        ID3;

        public int getIndex() {
            return ordinal();
        }

    }

    /**
     * Returns a suitable value for unknown duration.
     *
     * @param duration the stream duration, -1 for unknown.
     * @return duration unless it is -1, {@link Long#MAX_VALUE} otherwise.
     */
    static Long mapUnknownDuration( final Long duration ) {
        // Example: 90000 is returned as is, while -1 becomes Long.MAX_VALUE.
        return duration == -1 ? Long.MAX_VALUE : duration;
    }

    /**
     * Close subscription if it is present.
     *
     * @param binding the subscription to close.
     */
    static void closeSubscription( final com.quadafen.function.Optional<RendererBinding> binding ) {
        binding.ifPresent( CloseBindingAction.getInstance() );
    }

    /**
     * Passes the video size on to a render target.
     */
    static void applyVideoSize( final int width, final int height, final PlayerSurface target ) {
        target.resizeSurface( width, height );
    }

    /**
     * Completes with the binding once the source arrives, or with empty if the stream closed
     * first; close() attaches CloseAction to it.
     */
    @Release
    @NonNull
    private final ListenableFuture<Optional<RendererBinding>> bindings;
    /**
     * When true, both reaching the end and asking to play after the end seek back to position 0.
     */
    private final boolean loop;
    @Release
    @NonNull
    private final ObservableValue<PlayerSurface> renderTarget = new ObservableValue<PlayerSurface>( null );
    /**
     * Last state reported to stateListener; it is null until the first change, and toState never
     * returns null, so the first updateState call always notifies.
     */
    @Nullable
    private PlaybackInfo.State playbackState;
    /**
     * Last play-when-ready flag reported; close() reuses it when reporting the closed state.
     */
    private boolean playWhenReady;
    /**
     * Latest size reported by the video renderer, 0 by 0 until then; setSource uses it to size a
     * newly set target.
     */
    private int videoWidth;
    private int videoHeight;
    @Nullable
    private Exception lastError;
    @Release
    @NonNull
    private final AutoCloser.Handle<ExtendedPlayer> playerSource;
    @NonNull
    private final ExoPlayer player;
    @NonNull
    private final PlaybackInfo.Listener stateListener;
    private final String tag = Utils2.describe( this );
    @Release
    @NonNull
    private final AtomicBoolean closed = new AtomicBoolean();

    /**
     * Create new stream.
     *
     * @param playerSource   the player to create the stream on
     * @param source         future providing sample source.
     * @param streamFactory  factory to provide stream renderers.
     * @param loop           set to true to loop the video on completion.
     * @param userStateLstnr optional state listener.
     */
    PlayerStream( @NonNull final AutoCloser.Handle<ExtendedPlayer> playerSource,
                  @NonNull final ListenableFuture<SampleSource> source,
                  @NonNull final RendererFactory streamFactory,
                  final boolean loop,
                  @Nullable final PlaybackInfo.Listener userStateLstnr ) {
        Log2.i( tag, "Initializing stream" );
        this.playerSource = playerSource;
        this.player = playerSource.get();
        this.loop = loop;
        final PlaybackInfo.Listener stateListener = Utils2.newDefaultProxy( PlaybackInfo.Listener.class );
        // firstNonNull chooses between the caller's listener and the default proxy, so
        // stateListener is called throughout without null checks.
        this.stateListener = Utils2.firstNonNull( userStateLstnr, stateListener );
        // The listener holds this stream only weakly, so the player's listener does not keep the
        // stream reachable.
        player.addListener( new PlayerListener( this ) );
        // When the source future completes, BindStreamFunction turns the source into a binding via
        // createBinding; a failure goes to ErrorHandler, which closes the stream.
        bindings = Pipeline.of( source )
                .transform( BindStreamFunction.create( this, streamFactory ) )
                .onFailure( ErrorHandler.create( this ) );
    }

    /**
     * Binds sample source to player.
     * <p/>
     * If this stream is already closed, the source is released and nothing is bound.
     *
     * @param streamFactory factory for stream specific renderers.
     * @param sampleSource the source of media data.
     * @return subscription for the binding.
     */
    Optional<RendererBinding> createBinding( @NonNull final RendererFactory streamFactory, final SampleSource sampleSource ) {
        final Optional<RendererBinding> ret;
        // Covers a source that arrives after close() has run: register() yields a reader that is
        // released at once, and no renderers are built.
        if ( closed.get() ) {
            sampleSource.register().release();
            ret = Optional.empty();
        } else {
            ret = Optional.of( new RendererBinding( streamFactory, sampleSource ) );
        }
        return ret;
    }

    /**
     * Called from PlayerListener for each player state change and from close(); it reports only
     * changes in the mapped state or the flag.
     */
    private void updateState( final boolean playWhenReady, final int playbackState ) {
        Log2.v( tag, "State changed: " + playWhenReady + "/" + playbackState );
        // Mapping comes first, so raw states that map alike, such as PREPARING followed by
        // BUFFERING, produce no second notification.
        final PlaybackInfo.State state = toState( playbackState );
        if ( this.playWhenReady != playWhenReady || this.playbackState != state ) {
            // The listener is notified before the fields are updated.
            stateListener.onStateChanged( playWhenReady, state );
            this.playWhenReady = playWhenReady;
            this.playbackState = state;
            // With looping, reaching the end restarts playback from position 0.
            if ( loop && playbackState == ExoPlayer.STATE_ENDED ) {
                player.seekTo( 0L );
            }
        }
    }

    /**
     * Used for player errors, pipeline failures and surface failures alike; any of them closes the
     * whole stream, and the listener sees onError before any Closed state that close() reports.
     */
    void handleError( final Exception error ) {
        this.lastError = error;
        stateListener.onError( error );
        close();
    }

    @Override
    public long getPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public void setTargetTime( final long position ) {
        player.seekTo( position );
    }

    @Override
    @NonNull
    public Optional<PlayerSurface> getSourceFlow() {
        return Optional.ofNullable( renderTarget.get() );
    }

    @Override
    public void setSource( @Nullable final PlayerSurface target ) {
        Log2.i( tag, "Setting render target to " + target );
        // Each binding listening on renderTarget receives the new target through
        // RenderTargetAction and rebinds its surface.
        renderTarget.accept( target );
        // A target is resized only once a size is known: at 0 by 0 nothing is resized, but after a
        // 1280 by 720 report a new target is resized to 1280 by 720 at once.
        if ( target != null && ( videoWidth != 0 || videoHeight != 0 ) ) {
            target.resizeSurface( videoWidth, videoHeight );
        }
    }

    @Override
    public boolean isPlaying() {
        return player.getPlayWhenReady();
    }

    @Override
    public void setPlaying( final boolean playWhenReady ) {
        player.setPlayWhenReady( playWhenReady );
        // With looping, a request to play after the end restarts from position 0.
        if ( playWhenReady && loop && player.getPlaybackState() == ExoPlayer.STATE_ENDED ) {
            player.seekTo( 0L );
        }
    }

    @Override
    @NonNull
    public PlaybackInfo.State getState() {
        // Reads the player's live state, so unlike playbackState it is not limited to changes that
        // were reported.
        return toState( player.getPlaybackState() );
    }

    @Override
    public Optional<Exception> getError() {
        return Optional.ofNullable( lastError );
    }

    @Override
    public long getBufferedPosition() {
        return player.getBufferedPosition();
    }

    @Override
    public long getDuration() {
        // The player's long is boxed and mapped by UnknownDurationMapper, so an unknown duration
        // of -1 reads as Long.MAX_VALUE.
        return Functions.mapNullable( player.getDuration(), UnknownDurationMapper.getInstance() );
    }

    @Override
    public void close() {
        // compareAndSet lets only the first of repeated or concurrent calls run the shutdown.
        if ( closed.compareAndSet( false, true ) ) {
            Log2.i( tag, "Closing stream" );
            // The binding may not exist yet; CloseAction runs when the future succeeds and closes
            // the binding if it is present.
            Pipeline.of( bindings ).onSuccess( CloseAction.getInstance() );
            // Because closed is already set, toState maps this to Closed, so the listener receives
            // Closed whenever it differs from the last reported state.
            updateState( playWhenReady, ExoPlayer.STATE_IDLE );
            // Clearing the target makes each listening binding drop its surface.
            setSource( null );
        }
    }

    /**
     * Maps an ExoPlayer playback state to a stream state; a closed stream is always {@code Closed}.
     */
    private PlaybackInfo.State toState( final int playbackState ) {
        final PlaybackInfo.State ret;
        if ( closed.get() ) {
            ret = PlaybackInfo.State.Closed;
        } else {
            switch ( playbackState ) {
                case ExoPlayer.STATE_IDLE:
                    ret = PlaybackInfo.State.Idle;
                    break;
                case ExoPlayer.STATE_PREPARING:
                case ExoPlayer.STATE_BUFFERING:
                    ret = PlaybackInfo.State.Buffering;
                    break;
                case ExoPlayer.STATE_READY:
                    ret = PlaybackInfo.State.Buffered;
                    break;
                case ExoPlayer.STATE_ENDED:
                    ret = PlaybackInfo.State.Ended;
                    break;
                default:
                    // Any unrecognised player state is also reported as Closed.
                    ret = PlaybackInfo.State.Closed;
                    break;
            }
        }
        return ret;
    }

    /**
     * Listener of the ExoPlayer events.
     */
    static class PlayerListener implements ExoPlayer.Listener {
        /**
         * Because this is a weak reference, stream.get() returns null once the stream has been
         * collected.
         */
        private final WeakReference<PlayerStream> stream;

        PlayerListener( final PlayerStream stream ) {
            this.stream = new WeakReference<PlayerStream>( stream );
        }

        @Override
        public void onPlayerStateChanged( final boolean playWhenReady, final int playbackState ) {
            // StateChangeAction runs updateState only on the stream resolved from the weak
            // reference.
            Functions.ifPresent( stream.get(), StateChangeAction.create( playWhenReady, playbackState ) );
        }

        @Override
        public void onPlayerError( final ExoPlaybackException error ) {
            Functions.ifPresent( stream.get(), PlaybackErrorAction.create( error ) );
        }

        @Override
        public void onPlayWhenReadyCommitted() {

        }

        static void notifyError( final ExoPlaybackException error, final PlayerStream stream ) {
            stream.handleError( error );
        }

        /**
         * These static helpers let the top-level action classes reach updateState, which is
         * private to PlayerStream.
         */
        static void notifyStateChanged( final boolean playWhenReady, final int playbackState, final PlayerStream stream ) {
            stream.updateState( playWhenReady, playbackState );
        }
    }

    /**
     * Binds the renderers of one sample source to the player.
     */
    class RendererBinding implements Disposable {
        /**
         * Signal of the currently bound target; it is null when no target is bound.
         */
        @Release
        private Observable<Surface> surfaceSignal;
        final String tag = Utils2.describe( this );
        @Release
        private final Consumer<Surface> surfaceConsumer = SurfaceAction.create( this );
        /**
         * Last surface sent to the video renderer; setSurface compares against it by identity.
         */
        private Surface surface = null;
        private final Consumer<PlayerSurface> renderTargetConsumer = RenderTargetAction.create( this );
        /**
         * Indexed by TrackType ordinal.
         */
        final TrackRenderer[] renderers;

        /**
         * Renderers are created and the render target listener is registered before prepare is
         * called.
         */
        RendererBinding( final RendererFactory streamFactory, final SampleSource sampleSource ) {
            Log2.i( tag, "Binding renderers" );
            renderers = new TrackRenderer[TrackType.values().length];
            final int videoIndex = TrackType.Video.getIndex();
            final VideoSizeListener sizeListener = VideoSizeForwarder.create( this );
            // Position updates skip the binding and go straight to the stream's state listener.
            renderers[videoIndex] = streamFactory.createVideoRenderer( sampleSource, sizeListener, PositionForwarder.create( stateListener ) );
            renderers[TrackType.Audio.getIndex()] = streamFactory.createAudioRenderer( sampleSource );
            // One throttle exists per binding and is shared by every cue callback of its text
            // renderer.
            final CueThrottle cueThrottle = new CueThrottle( 100L );
            renderers[TrackType.Text.getIndex()] = streamFactory.createTextRenderer( sampleSource, TextCueAction.create( this, cueThrottle ) );
            renderers[TrackType.ID3.getIndex()] = streamFactory.createMetadataRenderer( sampleSource, MetadataAction.create( this ) );
            // Registering here connects the stream's render targets, through RenderTargetAction,
            // to bindRenderTarget.
            renderTarget.listenWith( true, renderTargetConsumer );
            Log2.d( tag, "Preparing base stream" );
            // The player is prepared with all four renderers in TrackType order.
            player.prepare( renderers );
        }

        void bindRenderTarget( final PlayerSurface target ) {
            // The old signal is unhooked first, so surfaces from a previous target cannot reach
            // setSurface.
            if ( surfaceSignal != null ) {
                surfaceSignal.unlisten( surfaceConsumer );
                surfaceSignal = null;
            }
            if ( target == null ) {
                // Without a target, the video renderer is sent a null surface if it currently has
                // one.
                setSurface( null );
            } else {
                surfaceSignal = target.getSurfaceChangedSignal();
                surfaceSignal.listenWith( true, surfaceConsumer );
            }
        }

        /**
         * Stores the size on the stream so a later setSource can apply it, then resizes the
         * current target if there is one.
         */
        void handleVideoSize( final int width, final int height ) {
            Log2.d( tag, "Video size changed to " + width + ", " + height );
            videoWidth = width;
            videoHeight = height;
            Functions.ifPresent( renderTarget.get(), VideoSizeAction.create( width, height ) );
        }

        void onCues( final CueThrottle throttle, final List<Cue> cues ) {
            // The throttle receives the list and the player's current position and decides whether
            // listeners hear about it.
            if ( throttle.shouldUpdateCues( cues, player.getCurrentPosition() ) ) {
                final List<CharSequence> texts = new ArrayList<CharSequence>( cues.size() );
                for ( final Cue cue : cues ) {
                    // Only the text of each cue is passed on; the other Cue fields are dropped.
                    texts.add( cue.text );
                }
                stateListener.onCues( texts );
            }
        }

        void onMetadata( final Map<String, byte[]> metadata ) {
            // Each entry is reported separately, so an empty map reports nothing.
            for ( final Map.Entry<String, byte[]> entry : metadata.entrySet() ) {
                stateListener.onKeyResponse( entry.getKey(), entry.getValue() );
            }
        }

        @Override
        public void close() {
            Log2.i( tag, "RendererBinding closed" );
            // The surface is withdrawn from the renderer before the player is released.
            setSurface( null );
            player.release();
        }

        void setSurface( final Surface newSurface ) {
            // The identity check skips repeated delivery of the same surface, including null after
            // null.
            if ( newSurface != surface ) {
                // The field is updated before sending, so a failed send still records the new
                // surface and that surface is not retried.
                surface = newSurface;
                try {
                    final int videoIndex = TrackType.Video.getIndex();
                    // Sends through TrackSurfaceAction, which calls sendSurface with video track
                    // index 0.
                    Functions.ifPresent( renderers[videoIndex], TrackSurfaceAction.create( this, videoIndex, newSurface ) );
                } catch ( final RuntimeException e ) {
                    // A renderer failure is wrapped and handed to handleError, which closes the
                    // whole stream.
                    handleError( new RuntimeException( "Failed to provide render target to renderer", e ) );
                }
            }
        }

        /**
         * Hands the surface to the renderer while its track is deselected.
         */
        final void sendSurface( final int trackIndex, final Surface newSurface, final TrackRenderer renderer ) {
            // The current selection is saved, the track is set to -1 while the blocking message is
            // delivered, and the saved selection is restored afterwards.
            final int selectedTrack = player.getSelectedTrack( trackIndex );
            player.setSelectedTrack( trackIndex, -1 );
            player.blockingSendMessage( renderer, 1, newSurface );
            player.setSelectedTrack( trackIndex, selectedTrack );
            Log2.d( tag, "Surface set to " + newSurface );
        }
    }

}
