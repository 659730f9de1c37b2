/*
 * Owns the services shared by every session and player built from this context. The constructor
 * binds an AdManagerListener dispatcher to the global notifier channel and creates the attribute
 * map, a random session id, a clock-backed instrumentation registry and a lazy worker executor. It
 * then binds these to the player module's schedulers. The HTTP stack is built on demand as a
 * chain: a retrying transport feeds one HttpClient, which feeds the parser, the mediagen client
 * and the config service. createClip turns a playhead into controls for one clip and forwards
 * track events as instrumentation milestones. close unbinds from the global channel and closes the
 * lifecycle.
 */
package com.quadafen.android.player;

import android.support.annotation.NonNull;

import com.quadafen.android.auth.AuthBridge;
import com.quadafen.android.player.api.AdManager;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.android.player.instrumentation.InstrumentationRegistry;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.player.instrumentation.InstrumentationSessionSource;
import com.quadafen.android.player.mediagen.MediaRssParser;
import com.quadafen.android.player.mediagen.MediagenClient;
import com.quadafen.android.player.mediagen.PlayerConfigService;
import com.quadafen.android.player.playback.VideoTrackListener;
import com.quadafen.async.Service2;
import com.quadafen.async.TaskRunner;
import com.quadafen.async.Tasks;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.AutoCloser;
import com.quadafen.lifecycle.AutoCloser2;
import com.quadafen.lifecycle.GcMonitor;
import com.quadafen.lifecycle.Lazy;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.lifecycle.Release;
import com.quadafen.lifecycle.RetryBackoff;
import com.quadafen.lifecycle.SingletonResource;
import com.quadafen.net.HttpClient;
import com.quadafen.net.HttpUrlConnectionTransport;
import com.quadafen.net.NetworkType;
import com.quadafen.queue.config.PlayerConfigSource;
import com.quadafen.util2.Adapters;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.LongProvider;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Stopwatches;
import com.quadafen.util2.Utils2;

import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public abstract class JavaPlayerContext implements AdManager {
    /**
     * createClip's track listener reports these milestone types, and the four keys below name the
     * values those milestones carry.
     */
    public static final InstrumentationSession.MilestoneType hlsManifestReceived = new InstrumentationSession.MilestoneType("HlsMasterManifestReceived");
    public static final InstrumentationSession.MilestoneType qualityChanged = new InstrumentationSession.MilestoneType("VideoQualityChanged");

    public static final Property.Key<RenditionAlternatives> attainableRenditionsKey = new Property.Key<>(JavaPlayerContext.class, "AttainableRenditionsKey");
    public static final Property.Key<Double> renditionMaxFrameRateKey = new Property.Key<>(JavaPlayerContext.class, "RenditionMaxFrameRateKey");
    public static final Property.Key<Integer> averageBitrateKey = new Property.Key<>(JavaPlayerContext.class, "AverageBitrateKey");
    public static final Property.Key<Boolean> has1080pKey = new Property.Key<>(JavaPlayerContext.class, "Has1080pKey");
    
    /**
     * These fields start null, and their getters fill them on first use.
     */
    @Release protected RetryBackoff timer;
    @Release protected HttpClient cache;
    @Release protected MediaRssParser loader;
    @Release protected MediagenClient controller;
    @Release protected PlayerConfigSource dispatcher;

    @Release private HttpClient.Transport dataSourceFactory;

    @Release @NonNull protected final ListenerDispatcher<AdManagerListener> eventChannel;
    @Release @NonNull private final AutoCloser2 lifecycle;
    @Release @NonNull protected final AutoCloser messageQueue;
    private final PropertyMap attributes;
    @Release private final Lazy<TaskRunner> executor;
    private final UUID sessionId;
    @Release private final LongProvider calendarSource;
    @Release @NonNull private final InstrumentationRegistry eventDispatcher;
    @NonNull protected final PlayerModule context;
    private final String playerId;
    private final int bufferCap;
    @Release private final SingletonResource<AuthBridge> authBridgeProvider;

    protected JavaPlayerContext(@NonNull PlayerModule playerModule, AuthBridge authBridge, String playerId, int bufferCap) {
        // getCallbackExecutor is abstract and is called here before any subclass field is
        // initialised, so an implementation must not rely on subclass state.
        // AndroidPlayerContext's implementation only creates a main-looper Handler.
        this.eventChannel = new ListenerDispatcher<>(AdManagerListener.class, getCallbackExecutor(), this::reportFailure);
        // Binding the dispatcher's proxy attaches listeners added through bind to the global
        // channel; close undoes this binding.
        Notifier.globalChannel.bind(eventChannel.getProxy());
        this.lifecycle = new AutoCloser2(this);
        this.messageQueue = new AutoCloser();
        this.attributes = new PropertyMap();
        // The thread pool is created only when getExecutor is first called.
        this.executor = Adapters.fromSupplier(JavaPlayerContext::createExecutor);
        // Each context draws one random id, and createContent starts every instrumentation session
        // under it.
        this.sessionId = UUID.randomUUID();
        this.calendarSource = Stopwatches.getSystemClock();
        this.eventDispatcher = new InstrumentationRegistry(calendarSource);

        this.context = playerModule;
        this.playerId = playerId;
        this.bufferCap = bufferCap;
        // requireNonNull guards the auth bridge at construction; callers without one pass
        // AuthBridge.NO_OP, as AndroidPlayerContext does.
        this.authBridgeProvider = Adapters.ofValue(Utils2.requireNonNull("authBridge", authBridge));
        // The module's event listener and main scheduler both bind to messageQueue, and the
        // module's scheduler binds the instrumentation registry.
        context.setEventListener(messageQueue);
        playerModule.getMainScheduler().bind(messageQueue);
        playerModule.getScheduler().bind(eventDispatcher);
    }

    private void reportFailure(Throwable failure) {
        getLogger().dispatch(createError(ErrorCode.GENERAL, failure).addMessage("Delegate failed while processing PlayerContext messages").setSeverity(PlayerException.ErrorSeverity.NONFATAL));
    }
    
    public PlayerModule getContext() {
        return context;
    }

    public final GcMonitor getEventLoop() {
        return context.createHeuristic();
    }

    public final Notifier getLogger() {
        return context.getDeviceInfo();
    }

    /**
     * Both overloads attach the context attributes to the error they create.
     */
    public PlayerException createError(@NonNull ErrorCode code, @NonNull Throwable cause) {
        return PlayerException.create(code, cause, attributes);
    }

    public PlayerException createError(@NonNull ErrorCode code) {
        return PlayerException.create(code, this.attributes);
    }

    public AuthBridge getAuthBridge() {
        return authBridgeProvider.get();
    }

    private static TaskRunner createExecutor() {
        return Tasks.wrap(Executors.newCachedThreadPool());
    }

    public TaskRunner getExecutor() {
        return executor.get();
    }

    public HttpClient.Transport getDataSourceFactory() {
        // Built once and cached. Each request goes through RetryBackoff.execute, keyed by the
        // request URI, which in turn calls the plain HttpUrlConnectionTransport.
        if (dataSourceFactory == null) {
            dataSourceFactory = new HttpClient.Transport() {
                private final HttpClient.Transport delegate = new HttpUrlConnectionTransport();
                // Taken from getTimer when the transport is created, so the transport and later
                // getTimer calls share one RetryBackoff.
                private final RetryBackoff backoff = getTimer();
                
                @Override
                public HttpClient.Response execute(HttpClient.RequestBuilder req) {
                    return backoff.execute(req.uri, () -> delegateExecute(req));
                }

                final HttpClient.Response delegateExecute(HttpClient.RequestBuilder req) {
                    return delegate.execute(req);
                }
            };
        }
        
        return dataSourceFactory;
    }

    public RetryBackoff getTimer() {
        if (timer == null) {
            timer = new RetryBackoff(2, TimeUnit.SECONDS);
        }
        
        return timer;
    }

    public HttpClient getCache() {
        if (cache == null) {
            // Every client built below shares this one HttpClient and, through it, the retrying
            // transport.
            cache = new HttpClient(getDataSourceFactory());
        }
        
        return cache;
    }

    public MediaRssParser getLoader() {
        if (loader == null) {
            // This calls the abstract getSettings, so a subclass must be able to supply settings
            // by the time of the first call.
            loader = new MediaRssParser(getCache(), getSettings());
        }
        
        return loader;
    }

    public MediagenClient getController() {
        if (controller == null) {
            controller = new MediagenClient(context.getParserSupplier(), getCache(), context.createPlayerFactory(), getSettings());
        }
        
        return controller;
    }

    /**
     * Built on the first call from the shared client, the settings and the worker executor.
     */
    @Override
    public PlayerConfigSource getHttpClient() {
        if (dispatcher == null) {
            dispatcher = new PlayerConfigService(getCache(), getSettings(), getExecutor());
        }
        
        return dispatcher;
    }

    public String getPlayerId() {
        return playerId;
    }

    public int getBufferCap() {
        return bufferCap;
    }

    public Supplier<Calendar> getCalendar() {
        // Each call of the returned supplier yields a new Calendar set to the current time.
        return Calendar::getInstance;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    @NonNull
    public InstrumentationRegistry getEventDispatcher() {
        return eventDispatcher;
    }

    @NonNull
    public InstrumentationSessionSource getEventSink() {
        // Returns the same registry as getEventDispatcher, typed as an
        // InstrumentationSessionSource.
        return eventDispatcher;
    }

    @NonNull public PropertyMap getAttributes() {
        return attributes;
    }

    @Override
    public void bind(AdManagerListener delegate) {
        eventChannel.bind(delegate);
    }

    @Override
    public void unbind(AdManagerListener delegate) {
        eventChannel.unbind(delegate);
    }

    /**
     * Unbinds from the global channel before closing the lifecycle, reversing the constructor's
     * bind.
     */
    @Override
    public void close() {
        Notifier.globalChannel.unbind(eventChannel.getProxy());
        lifecycle.close();
    }

    PlayerControls createClip(final AdSession session, PlayheadPosition playheadPosition, ContentItem contentItem, PropertyMap options) {
        // The playhead is resolved against the item into an indexed position, which picks the clip
        // and its start offset in milliseconds.
        final PlayheadPosition.Indexed position = playheadPosition.toIndexed(contentItem);
        // The track listener sends each event to every instrumentation session registered for this
        // ad session. When there is none, nothing is recorded.
        final PlayerControls clip               = context.createPlayerControls(contentItem.getClipAt(position), options, position.offsetIn(TimeUnit.MILLISECONDS), getBufferCap(), new VideoTrackListener() {
            @Override
            public void onTrackSelected(RenditionAlternatives alternatives, double frameRate, boolean has1080p) {
                getEventDispatcher().sessionsFor(session).forEach(instrumentation ->
                        instrumentation.onMilestoneAt(hlsManifestReceived, new PropertyMap()
                                .put(attainableRenditionsKey, alternatives)
                                .put(renditionMaxFrameRateKey, frameRate)
                                .put(has1080pKey, has1080p)));
            }

            @Override
            public void onBitrateEstimate(int averageBitrate) {
                getEventDispatcher().sessionsFor(session).forEach(instrumentation ->
                        instrumentation.onMilestoneAt(qualityChanged, new PropertyMap().put(averageBitrateKey, averageBitrate)));
            }
        });
        // Both global notifications fire only after the controls have been built.
        Notifier.global().clipPrepared(session, clip);
        Notifier.global().clipPreloaded(contentItem, clip);
        return clip;
    }

    /**
     * The subclass supplies this; getLoader, getController and getHttpClient call it when they
     * first build their service.
     */
    public abstract DeviceInfoProvider getSettings();

    public abstract TaskRunner getCallbackExecutor();

    public abstract Supplier<NetworkType> getEvents();

    public abstract Service2 getScheduler();
}
