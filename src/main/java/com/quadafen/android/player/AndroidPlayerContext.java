/*
 * Wires the shared player services of its superclass to Android threads, resources and views.
 * createContent builds a per-session PreparedContentItem with its own config loader and then loads
 * it on the worker executor. The Builder from createBuilder fills in defaults, and createPlayer
 * assembles a VideoPlaybackController around a new control-thread scheduler, a token queue and a
 * listener dispatcher on the chosen looper. Plugins registered on the context are handed to each
 * PluginManager it creates, and device settings are built lazily from the Application.
 */
package com.quadafen.android.player;

import android.app.Application;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.view.View;

import com.quadafen.android.auth.AuthBridge;
import com.quadafen.android.logging.AndroidLogTree;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.android.thread.ControlThreadScheduler;
import com.quadafen.android.thread.LooperScheduler;
import com.quadafen.android.thread.Scheduler;
import com.quadafen.async.Pipeline;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.Service2;
import com.quadafen.async.Subscribable;
import com.quadafen.async.TaskRunner;
import com.quadafen.async.Tasks;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.net.NetworkType;
import com.quadafen.queue.TokenQueue;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Utils2;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

public class AndroidPlayerContext extends JavaPlayerContext {

    static {
        // Runs once when the class loads, before any constructor, and changes process-wide state.
        // On API 16 or lower it switches HTTP keep-alive off through the system property. It also
        // installs a default CookieManager and routes log output to the Android sink.
        if (Build.VERSION.SDK_INT <= 16) {
            Log2.w("AndroidPlayerContext.class", "Android API 16 and below has a bug with SSL socket reuse.  Disabling keepalive for this platform");
            System.setProperty("http.keepAlive", "false");
        }

        CookieHandler.setDefault(new CookieManager());
        Log2.setSink(new AndroidLogTree());
    }

    /**
     * Each constructor stores the buffer cap under this attribute key.
     */
    public static final Property.Key<Integer> bufferCapKey = new Property.Key<>(AndroidPlayerContext.class, "BufferCapKey");
    
    @Release protected DeviceInfoProvider settings;

    private final String tag       = Utils2.describe(this);
    private final Set<PlayerFeature<?>> plugins = new HashSet<>(5);
    private final Application application;

    public AndroidPlayerContext(Application application, String playerId) {
        // Defaults to the no-op auth bridge and a buffer cap of 64.
        this(application, playerId, AuthBridge.NO_OP, 64);
    }
    
    public AndroidPlayerContext(Application application, String playerId, AuthBridge authBridge, int bufferCap) {
        this(application, playerId, authBridge, bufferCap, new PlayerModule(application));
    }

    public AndroidPlayerContext(Application application, String playerId, AuthBridge authBridge, int bufferCap, PlayerModule playerModule) {
        super(playerModule, authBridge, playerId, bufferCap);
        // The superclass constructor has already run here, so the attribute map exists; the
        // superclass also keeps the same cap for getBufferCap.
        getAttributes().put(bufferCapKey, bufferCap);
        this.application = application;
    }

    @Override public ContentSession.Builder createItem(Mgid id, String feedUrl, boolean isAudioOnly) {
        return new ContentSession.Builder(id, feedUrl, isAudioOnly);
    }

    @Override
    public AdSession createContent(ContentSession session) {
        // sessionAttributes goes to the config loader, the prepared item and clip creation, so all
        // three work with the same per-session map.
        final PropertyMap sessionAttributes = new PropertyMap(getAttributes());
        final PlayerConfigLoader configLoader = new PlayerConfigLoader(sessionAttributes, getExecutor(), getAuthBridge(), getHttpClient(), getLoader(), getController(), getLogger());
        // Clip creation is handed to the item as a lambda that closes over sessionAttributes.
        final PreparedContentItem result     = new PreparedContentItem(session, configLoader, sessionAttributes,
                (adSession, playheadPosition, contentItem) -> createClip(sessionAttributes, adSession, playheadPosition, contentItem));
        final InstrumentationSession instrumentation = getEventDispatcher().startSession(getSessionId(), result, new PropertyMap(getAttributes()));

        Notifier.global().contentPrepared(result);
        // The preload notification is attached to the loader's done subject before the load task
        // is submitted on the next line.
        Pipeline.of(configLoader.getDoneSubject()).onSuccess(this::notifyPreloaded);
        // Loading runs as a task on the worker executor, so createContent returns the item without
        // waiting for the load.
        getExecutor().submit(() -> loadContent(configLoader, session, instrumentation));

        return result;
    }

    private PlayerControls createClip(PropertyMap sessionAttributes, AdSession adSession, PlayheadPosition playheadPosition, ContentItem contentItem) {
        return createClip(adSession, playheadPosition, contentItem, sessionAttributes);
    }

    private void notifyPreloaded(ContentItem contentItem) {
        Notifier.global().contentPreloaded(contentItem);
    }

    static void loadContent(PlayerConfigLoader playerConfigLoader, ContentSession session, InstrumentationSession instrumentation) {
        playerConfigLoader.load(session, instrumentation);
    }
    
    /**
     * As a non-static inner class, each builder is tied to the context that created it.
     * createPlayer replaces any field left null with a default.
     */
    public class Builder {
        private Boolean useCache;
        private Boolean autoPlay;
        private Looper  looper;

        public Builder setUseCache(Boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder setAutoPlay(Boolean autoPlay) {
            this.autoPlay = autoPlay;
            return this;
        }

        public Builder setLooper(Looper looper) {
            this.looper = looper;
            return this;
        }
        
        public VideoPlaybackController build() {
            return createPlayer(looper, useCache, autoPlay);
        }
    }

    public Builder createBuilder() {
        return new Builder();
    }

    private VideoPlaybackController createPlayer(Looper looper, Boolean useCache, Boolean autoPlay) {
        // Unset builder values default to the main looper, caching on and autoplay off.
        looper = Utils2.firstNonNull(looper, Looper.getMainLooper());
        useCache = Utils2.firstNonNull(useCache, Boolean.TRUE);
        autoPlay = Utils2.firstNonNull(autoPlay, Boolean.FALSE);

        final Notifier log = getLogger();
        // Each player gets its own control-thread scheduler, whose failures are reported as fatal
        // errors.
        final Scheduler s = createControlThread();
        // The content player delegate and the controller share one token queue.
        final TokenQueue tokens = new TokenQueue();
        final PlayableClipContentPlayer delegate = new PlayableClipContentPlayer(s, log, autoPlay, tokens, context.getStreamSupplier());
        // Listener calls are scheduled on the chosen looper. A listener failure goes to
        // reportDelegateFailure, which logs it as non-fatal.
        final ListenerDispatcher<PlayerEventListener> events = new ListenerDispatcher<>(PlayerEventListener.class, new LooperScheduler(looper), failure -> reportDelegateFailure(log, failure));
        final ScheduledExecutor executor = context.getHandlerSupplier().get();

        // The renderer and plugin-manager factories are passed as lambdas, so the controller
        // decides when to build them. The plugin manager receives the created controller itself.
        final VideoPlaybackController controller = new VideoPlaybackController(context.createPlayerFactory(), delegate, s, getEventDispatcher(), log, executor, events, (parent, viewEvents) -> createRenderer(executor, parent, viewEvents), created -> createPlaybackController(s, events, log, created), useCache, tokens, getAttributes());
        Notifier.global().playerInitialized(controller);
        return controller;
    }

    private void reportDelegateFailure(Notifier log, Throwable failure) {
        log.dispatch(createError(ErrorCode.GENERAL, failure).addMessage("Failure in VMNVideoPlayer delegate receiver").setSeverity(PlayerException.ErrorSeverity.NONFATAL));
    }

    private ErrorSlatePresenter createRenderer(ScheduledExecutor handler, View parent, Subscribable<PlayerException> events) {
        return context.createErrorSlatePresenter(parent, events, handler);
    }

    private PluginManager createPlaybackController(Scheduler controlThread, ListenerDispatcher<PlayerEventListener> events, Notifier log, VideoPlaybackController controller) {
        return new PluginManager(controller, controlThread, plugins, events.getProxy(), log);
    }

    public Scheduler createControlThread() {
        return new ControlThreadScheduler("controlThread", getEventLoop(), this::reportControlThreadFailure);
    }

    private void reportControlThreadFailure(Thread thread, Throwable exception) {
        getLogger().dispatch(createError(ErrorCode.GENERAL, exception).addMessage("On control thread " + thread.getName()).setSeverity(PlayerException.ErrorSeverity.FATAL));
    }

    public void registerPlugin(PlayerFeature<?> feature) {
        Log2.i(tag, "Registering plugin " + feature);
        // Because the set is a HashSet, registering an equal feature twice keeps one entry.
        plugins.add(feature);
    }

    /**
     * Matches the exact runtime class only, so a subclass of clazz is not returned. The unchecked
     * cast holds because the plugin's class equals clazz.
     */
    @SuppressWarnings("unchecked")
    public <T extends PlayerFeature<?>> Optional<T> getPlugin(Class<T> clazz) {
        for (PlayerFeature<?> plugin : plugins) {
            if (plugin.getClass().equals(clazz)) {
                return Optional.of((T)plugin);
            }
        }
        
        return Optional.empty();
    }
    
    public Application getApplication() {
        return application;
    }

    public Resources getResources() {
        return application.getResources();
    }

    @Override
    public DeviceInfoProvider getSettings() {
        // Built on the first call from the app's resources, player id and package name, then
        // cached in the field.
        if (settings == null) {
            settings = new DeviceInfo(getResources(), getPlayerId(), getApplication().getPackageName());
        }
        
        return settings;
    }

    @Override
    public TaskRunner getCallbackExecutor() {
        // Every call creates a new executor wrapper and a new main-thread Handler.
        return Tasks.wrap(new Executor() {
            private final Handler handler = new Handler(Looper.getMainLooper());
            
            @Override
            public void execute(@NonNull Runnable callback) {
                // A callback already on the main thread runs inline and synchronously; from any
                // other thread it is posted to the main looper's queue.
                if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
                    callback.run();
                    
                } else {
                    handler.post(callback::run);
                }
            }
        });
    }

    /**
     * The network, scheduler and bandwidth accessors are final and only forward to the player
     * module.
     */
    @Override
    public final Supplier<NetworkType> getEvents() {
        return context.getNetworkStatus();
    }

    @Override
    public final Service2 getScheduler() {
        return context.getScheduler();
    }

    public final BandwidthEstimator getConfig() {
        return context.getBandwidthSupplier();
    }

}
