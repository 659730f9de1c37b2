/*
 * Displays caption text over the video and manages whether captions are enabled, available and
 * loaded. The constructor wires the plugin to the player's playback and ad events, to the observed
 * enabled state and to a listener dispatcher whose events are forwarded to the plugin manager. On
 * clip start the load path runs applyClip and loadCaptions, then a background loadCaptionsSync
 * that fetches and parses the file into a CaptionTracker, then loadIfReady and storeCaptions on
 * the executor; cue text arrives through onCaptionsUpdate and goes to the presenter. View binding
 * moves the caption views and button into whichever player view is attached, and close releases
 * the tracker, listeners, subscriptions and executor.
 */
package com.quadafen.android.player.plugin.captions;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.ImageView;

import com.quadafen.android.json.ViewUtils;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.MediaItem.CaptionFormat;
import com.quadafen.android.player.plugin.captions.model.CaptionDocument;
import com.quadafen.android.player.plugin.captions.view.CaptionPresenter;
import com.quadafen.android.player.plugin.captions.view.CaptionsButton;
import com.quadafen.android.player.plugin.captions.view.CaptionsView;
import com.quadafen.android.player.resources2.ResourceIds;
import com.quadafen.async.ListenableFuture;
import com.quadafen.async.Observable;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.TaskRunner;
import com.quadafen.async.ValueSink;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.function.Supplier;
import com.quadafen.net.HttpClient;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PlayerException.ErrorSeverity;
import com.quadafen.util2.Utils2;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.xmlpull.v1.XmlPullParserException;

/**
 * {@link CaptionsPlugin} plugin is responsible for display captions on top of video stream if captions is present and enabled
 */
@SuppressWarnings("unused, WeakerAccess")
public class CaptionsPlugin extends BasePlayerFeature.NoOpFeatureListener<CaptionsController> implements CaptionsController {
    private final String tag = Utils2.describe(this);
    /**
     * Holds the constructor's listener bindings so close can undo all of them in one call.
     */
    @Release @NonNull private final DelegateRegistry subscriptions = new DelegateRegistry();

    @NonNull private final CaptionsFactory captionsController;
    @NonNull final CaptionsComponent settings;
    @NonNull private final Player player;
    @NonNull private final Notifier errorReporter;
    @NonNull private final HttpClient captionsFetcher;
    @NonNull private final Observable<Boolean> captionsEnabledState;
    @Release @NonNull private final ScheduledExecutor captionsSink;
    @Release @NonNull private final ScheduledExecutor captionsScheduler;
    @Release @NonNull final TaskRunner executor;
    private final boolean useDirectToggle;
    /**
     * Set by bindView and emptied on reattach; while set, the button is bound as a
     * CaptionsListener and follows caption events.
     */
    @Release @NonNull private Optional<CaptionsButton> captionsButton = Optional.empty();
    /**
     * The same selector view, kept separately so its click listener can be removed when the player
     * view changes.
     */
    @NonNull private Optional<View> captionsButtonSelector = Optional.empty();
    /**
     * Tracker for the current clip; emptied on clip start and by clearCaptionsSource, and set only
     * by storeCaptions.
     */
    @Release @NonNull Optional<CaptionTracker> captionsTrack = Optional.empty();
    /**
     * Clip whose renditions are loaded; set on clip start, cleared when the item is removed, and
     * required by loadIfReady before a result is stored.
     */
    @Release @NonNull Optional<MediaItem> clipCaptions = Optional.empty();
    @Release @NonNull Optional<ContentItem> contentItem = Optional.empty();
    /**
     * Changed only through setAvailability, which notifies listeners when the value differs.
     */
    private AvailabilityStatus captionAvailability = AvailabilityStatus.NOT_AVAILABLE;
    /**
     * Becomes true on the first cue update of a clip and is reset when the item is removed; while
     * true, loadCaptionsSync returns no tracker and enabling captions starts no load.
     */
    final AtomicBoolean captionsInitialized = new AtomicBoolean(false);
    /**
     * Lets loadCaptionsOnce start at most one load between the resets done in didStartClip.
     */
    final AtomicBoolean loadRequested = new AtomicBoolean(false);
    private final Consumer<Boolean> captionsEnabledListener = CaptionsEnabledConsumer.of(this);
    final com.quadafen.android.player.Player.PlayerListener playbackListener = new PlaybackListener(this);
    final PlayerEventListener adListener = new AdListener(this);
    final Consumer<List<CharSequence>> captionsTextConsumer;
    @Release @NonNull final ListenerDispatcher<CaptionsListener> captionsListeners;
    @NonNull private final View captionsRootView;
    @NonNull private final CaptionsView captionsView;
    @Release @NonNull final CaptionPresenter captionsRenderer;

    /**
     * True between ad start and ad end; updateVisibility hides captions while it is set.
     */
    @Release @NonNull boolean adsPlaying;
    /**
     * Records that toggleMute paused playback, so the next toggle resumes only in that case.
     */
    boolean hiddenForMute;

    /**
     * Constructor. This binds the plugin to Android View context.
     * <p>
     * All state of the CaptionsPlugin is lost when this object is GC'd.
     *
     * @param captionController    factory for the captions view and the captions parsers
     * @param settingsSelector     the captions settings component
     * @param player               VideoPlaybackController
     * @param pluginManager        PluginManager
     * @param errorReporter        an error Notifier
     * @param captionsFetcher      an HttpClient used for fetching captions files
     * @param captionsEnabledState an Observable indicating the captions-enabled state. Changes to this state are
     *                             observable, thus allowing for live changes to captions-enabled settings to take
     *                             effect instantaneously.
     * @param captionsSink         a ScheduledExecutor handed to each loaded CaptionTracker
     * @param captionsScheduler    a ScheduledExecutor used by the captions button and for caption text updates
     * @param executor             a TaskRunner on which to submit tasks
     * @param rootViewSupplier     The view-generator for captions
     * @param useDirectToggle      whether the captions button toggles captions directly instead of the settings
     */
    public CaptionsPlugin(
            @NonNull CaptionsFactory captionController,
            @NonNull CaptionsComponent settingsSelector,
            @NonNull VideoPlaybackController player,
            @NonNull PluginManager pluginManager,
            @NonNull Notifier errorReporter,
            @NonNull HttpClient captionsFetcher,
            @NonNull Observable<Boolean> captionsEnabledState,
            @NonNull ScheduledExecutor captionsSink,
            @NonNull ScheduledExecutor captionsScheduler,
            @Release @NonNull TaskRunner executor,
            @NonNull Supplier<View> rootViewSupplier,
            boolean useDirectToggle) {
        captionsController = captionController;
        settings = settingsSelector;
        this.player = player;
        this.errorReporter = errorReporter;
        this.captionsFetcher = captionsFetcher;
        this.captionsEnabledState = captionsEnabledState;
        this.captionsSink = captionsSink;
        this.captionsScheduler = captionsScheduler;
        this.executor = executor;
        this.useDirectToggle = useDirectToggle;

        // The failure handler reports a throwable from a bound CaptionsListener as a nonfatal
        // GENERAL error through the notifier.
        captionsListeners = new ListenerDispatcher<>(CaptionsListener.class, failure -> reportReceiverFailure(errorReporter, player, failure));

        captionsRootView = rootViewSupplier.get();
        // The root stays visible while the inner captions view starts GONE; updateVisibility later
        // sets the inner view to VISIBLE or INVISIBLE.
        captionsRootView.setVisibility(View.VISIBLE);
        captionsView = (CaptionsView) captionsRootView.findViewById(ResourceIds.Ids.root_rectangle);
        captionsView.setVisibility(View.GONE);
        captionsRenderer = captionController.createCaptionsView(captionsView);

        // Routes changes of the enabled state to updateCaptionsEnabled through the listener built
        // in the field initializers, which run before this constructor body.
        captionsEnabledState.listenWith(true, captionsEnabledListener);

        // Forwards each captions event to the plugin manager as a named message; a load failure
        // also marks captions BROKEN.
        subscriptions.bind(this, new ListenerAdapter() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                pluginManager.sendMessageWithArg(CaptionsPlugin.this, "captionSupportChanged", isVisible);
            }

            @Override
            public void onStatusChanged(AvailabilityStatus status) {
                pluginManager.sendMessageWithArg(CaptionsPlugin.this, "captionAvailabilityChanged", status);
            }

            @Override
            public void onAvailabilityChanged(boolean isAvailable) {
                pluginManager.sendMessageWithArg(CaptionsPlugin.this, "captionActivityChanged", isAvailable);
            }

            @Override
            public void onEventReceived(PlayerException errorCode) {
                pluginManager.sendMessageWithArg(CaptionsPlugin.this, "captionsFailed", errorCode);
                setAvailability(CaptionsController.AvailabilityStatus.BROKEN);
            }
        });

        // Built here rather than in a field initializer because it needs the scheduler and
        // executor assigned above.
        captionsTextConsumer = CaptionListConsumer.of(this, captionsScheduler, executor);

        // Playback events come from the content player, while ad, clip and stall events come from
        // the controller itself.
        subscriptions.bind(player.getContentPlayer(), playbackListener);
        subscriptions.bind(player, adListener);
    }

    static void reportReceiverFailure(@NonNull Notifier errorReporter, @NonNull VideoPlaybackController player, Throwable error) {
        errorReporter.dispatch(player.createError(ErrorCode.GENERAL, error)
                .addMessage("Delegate receiver failed in CaptionsPluginBinding")
                .setSeverity(ErrorSeverity.NONFATAL));
    }

    /**
     * Queues a CaptionListUpdate for the given text on the scheduler with tryExecute.
     */
    void scheduleLoad(@NonNull ScheduledExecutor captionsScheduler, @Release @NonNull TaskRunner executor, List<CharSequence> captions) {
        captionsScheduler.tryExecute(CaptionListUpdate.of(this, executor, captions));
    }

    void onCaptionsUpdate(@Release @NonNull TaskRunner executor, List<CharSequence> captions) {
        // The compare-and-set lets only the first update after a reset submit CaptionRefresh and
        // mark captions AVAILABLE; later updates go straight to rendering.
        if (captionsInitialized.compareAndSet(false, true)) {
            executor.submit(CaptionRefresh.of(this));
            setAvailability(AvailabilityStatus.AVAILABLE);
        }

        // Cue text still arrives while captions are off, but it reaches the presenter only when
        // they are enabled.
        if (isCaptionsEnabled()) {
            captionsRenderer.accept(captionsRenderer.createCue(captions));
        }
    }

    public boolean isAvailable() {
        return captionAvailability == AvailabilityStatus.AVAILABLE;
    }

    void setAvailability(AvailabilityStatus state) {
        // Only a real change is stored and announced, so a repeat of the same status, such as
        // NOT_AVAILABLE on every ended item, sends no duplicate onStatusChanged.
        if (captionAvailability != state) {
            captionAvailability = state;
            captionsListeners.getProxy().onStatusChanged(state);
        }
    }

    public boolean isCaptionsEnabled() {
        // Read fresh on every call, so each check sees the latest value held by the Observable.
        return captionsEnabledState.get();
    }

    @NonNull @Override public CaptionsPlugin getTarget() {
        return this;
    }

    /**
     * Detaches the captions from the current player view and binds them to the given one, if any.
     */
    @Override
    public void onViewAttached(Optional<? extends View> playerView) {
        // A view can have only one parent, so the root is detached before it can be added to the
        // new player's container.
        ViewParent parent = captionsRootView.getParent();
        if (parent != null) {
            ((ViewManager) parent).removeView(captionsRootView);
        }
        // Every binding from the previous view is undone first: the settings component, the
        // selector's click listener and the button's listener registration.
        settings.unbind();
        captionsButtonSelector.ifPresent(SelectorClickUnbinder.of());
        captionsButton.ifPresent(this::unbind);
        // A present view is handed to ViewBinder; with no view, ButtonClearer runs instead.
        playerView.ifPresent(ViewBinder.of(this)).orElse(ButtonClearer.of(this));
    }

    static void clearClickListener(View view) {
        view.setOnClickListener(null);
    }

    /**
     * Binds the captions views to the given player root view.
     */
    final void bindView(View rootView) {
        // A button exists only when the selector view is an ImageView; configureButton then binds
        // it and syncs it.
        captionsButton = createCaptionsButton(rootView, captionsScheduler);
        captionsButton.ifPresent(this::configureButton);
        captionsButtonSelector = findCaptionsSelectorView(rootView);
        captionsButtonSelector.ifPresent(this::attachClickListener);

        ViewGroup captionsContainer = (ViewGroup) rootView.findViewById(ResourceIds.Ids.captions_root);
        if (captionsContainer != null) {
            try {
                // Kept inside the try so a failure adding the view, applying the enabled state or
                // binding settings is reported as a nonfatal view error instead of being thrown.
                captionsContainer.addView(captionsRootView);
                updateCaptionsEnabled(captionsEnabledState.get());
                settings.bind(rootView, this);
            } catch (RuntimeException e) {
                errorReporter.dispatch(
                        player.createError(CaptionPlugin.VIEW_ERROR, e)
                                .setSeverity(ErrorSeverity.NONFATAL)
                                .addMessage("Failed to complete process with ID R.id.caption_style_config " +
                                        "or R.id.vmn_caption_dialog_container.")
                );
            }
        } else {
            // Without the container nothing is added and settings are not bound; only a nonfatal
            // error is reported.
            errorReporter.dispatch(
                    player.createError(CaptionPlugin.VIEW_ERROR)
                            .setSeverity(ErrorSeverity.NONFATAL)
                            .addMessage("Must provide FrameLayout with ID R.id.captions_root" +
                                    " for captions to render into.")
            );
        }
    }

    void configureButton(CaptionsButton b) {
        // Binding first lets the button receive later events; the three calls below bring it up to
        // date with the state it missed.
        bind(b);

        // Complete and enable the caption button
        b.onVisibilityChanged(true);
        b.onStatusChanged(captionAvailability);
        b.onAvailabilityChanged(isCaptionsEnabled());
    }

    /**
     * Attach a click listener on the button to trigger captions settings.
     */
    final void attachClickListener(View button) {
        button.setOnClickListener(CaptionClickListener.of(this));
    }

    final void onButtonClick(View buttonView) {
        toggleCaptions();
    }

    final void clearCaptionsButton() {
        captionsButton = Optional.empty();
    }

    private static Optional<CaptionsButton> createCaptionsButton(View root, ScheduledExecutor captionsScheduler) {
        // Finds the selector, keeps it only if it is an ImageView, and wraps it with
        // CaptionImageFunction using the scheduler.
        return findCaptionsSelector(root).cast(ImageView.class).map(CaptionImageFunction.of(captionsScheduler));
    }

    static CaptionsButton newCaptionsButton(ScheduledExecutor captionsScheduler, ImageView imageButton) {
        return new CaptionsButton(imageButton, captionsScheduler);
    }

    private static Optional<View> findCaptionsSelector(View rootView) {
        return ViewUtils.findTypedView(rootView, ResourceIds.Ids.controls_closed_captions_selector);
    }

    /**
     * Looks up the same ID as findCaptionsSelector, so the button and the click target are one
     * view when that view is an ImageView.
     */
    private static Optional<View> findCaptionsSelectorView(View rootView) {
        return ViewUtils.findTypedView(rootView, ResourceIds.Ids.controls_closed_captions_selector);
    }

    /**
     * Starts loading captions for the current clip, at most once until the load flag is reset.
     */
    final void loadCaptionsOnce() {
        // If clipCaptions is empty the flag still stays set, so no load runs until didStartClip
        // resets it.
        if (loadRequested.compareAndSet(false, true)) {
            clipCaptions.ifPresent(CaptionStateConsumer.of(this));
        }
    }

    void applyClip(MediaItem clip) {
        Map<CaptionFormat, URI> renditionUris = clip.getRenditionUris();

        CaptionFormat captionFormat;
        // TTML is preferred: a map holding both formats picks TTML, and a map holding only WEBVTT
        // picks WEBVTT.
        if (renditionUris.containsKey(CaptionFormat.TTML)) {
            captionFormat = CaptionFormat.TTML;
        } else {
            captionFormat = CaptionFormat.WEBVTT;
        }

        // A URI whose text has no characters goes to reportEmptyUrl and is not loaded.
        Optional.fromMap(renditionUris, captionFormat)
                .filterOrElse(CaptionsPlugin::isValidUri, this::reportEmptyUrl)
                .ifPresent(uri -> loadCaptions(captionFormat, uri));
    }

    static boolean isValidUri(URI uri) {
        return !uri.toString().isEmpty();
    }

    void reportEmptyUrl(URI uriValue) {
        // Goes through the listener proxy, so the adapter bound in the constructor sends
        // captionsFailed and marks captions BROKEN.
        captionsListeners.getProxy().onEventReceived(player.createError(CaptionPlugin.LOAD_ERROR).addMessage("Captions URL empty")
                .setSeverity(ErrorSeverity.NONFATAL));
    }

    void loadCaptions(CaptionFormat captionFormat, URI uri) {
        // The supplier task is submitted first; fetchAsync then submits a second task that waits
        // on its future, so both the load and its result handling run on the executor.
        ListenableFuture<Optional<CaptionTracker>> captionsSupplier = createCaptionsSupplier(uri, captionFormat);

        fetchAsync(captionsSupplier, this::loadIfReady, this::reportError);
    }

    void reportError(Throwable t) {
        // Like reportEmptyUrl, this reaches the constructor's adapter, which reports
        // captionsFailed and sets BROKEN.
        captionsListeners.getProxy().onEventReceived(PlayerException.create(CaptionPlugin.LOAD_ERROR, t).setSeverity(ErrorSeverity.NONFATAL));
    }

    Void loadIfReady(Optional<CaptionTracker> maybeCaptions) {
        // The content item or clip may have been cleared while the load ran; in that case the
        // result is dropped without being stored.
        if (contentItem.isPresent() && clipCaptions.isPresent()) {
            maybeCaptions.ifPresent(CaptionsLoadConsumer.of(this, maybeCaptions));
        }

        return null;
    }

    void storeCaptions(Optional<CaptionTracker> maybeCaptions, CaptionTracker tracker) {
        // The whole Optional becomes the current track; it is enabled here only if captions are
        // AVAILABLE and the root view already sits in a container, otherwise its state is left for
        // updateCaptionsEnabled or the stall handlers.
        captionsTrack = maybeCaptions;

        if (isAvailable() && captionsRootView.getParent() != null) {
            captionsTrack.getValue().setEnabled(true);
        }
    }

    private <T> void fetchAsync(ListenableFuture<T> captionsSupplier, Consumer<T> action, Consumer<Throwable> errback) {
        executor.submit(GuardedTask.of(action, captionsSupplier, errback));
    }

    /**
     * get blocks until the future completes; a throwable from the wait or from action goes to
     * errback, so nothing escapes the executor task.
     */
    static <T> void runCatchingFetch(Consumer<T> action, ListenableFuture<T> supplier, Consumer<Throwable> errback) {
        try {
            action.accept(supplier.get());
        } catch (Throwable t) {
            errback.accept(t);
        }
    }

    @NonNull private ListenableFuture<Optional<CaptionTracker>> createCaptionsSupplier(URI uri, CaptionFormat captionFormat) {
        return executor.submit(CaptionsSupplier.of(this, captionFormat, uri));
    }

    /*
     * Fetches and parses the captions file. This runs on the executor.
     */
    Optional<CaptionTracker> loadCaptionsSync(CaptionFormat captionFormat, URI uri) {
        try {
            // Blocking fetch and parse. The body is decoded as UTF-8 and kept whole, line breaks
            // included, since WebVTT is read line by line.
            java.util.Scanner scanner = new java.util.Scanner(captionsFetcher.get(uri).getBodyStream(), "UTF-8").useDelimiter("\\A");
            String body;
            try {
                // The \A delimiter matches only at the start of input, so next returns the whole
                // body as one token; an empty stream makes next throw NoSuchElementException.
                body = scanner.next();
            } finally {
                scanner.close();
            }
            CaptionDocument captions = captionsController.createParser(captionFormat).parse(body, "UTF-8");
            // A parse with no entries is treated as a failure and ends at reportError like a
            // network error.
            if (captions.getEntries().isEmpty()) {
                throw new RuntimeException("Empty captions");
            } else {
                Log2.i(tag, "Caption loaded successfully.");
                // A tracker is built only while a content item is loaded and no cue has
                // initialized this clip yet; otherwise the parsed document is discarded and empty
                // is returned.
                return contentItem.isPresent() && !captionsInitialized.get()
                        ? Optional.of(new CaptionTracker(player, captionsRenderer, errorReporter, captions, captionsSink))
                        : Optional.empty();
            }
        } catch (XmlPullParserException | IOException e) {
            // Checked parse and network exceptions are wrapped so the supplier task can throw
            // them.
            throw new RuntimeException(e);
        }
    }

    void updateCaptionsEnabled(boolean isEnabled) {
        // Turning captions on before any cue has arrived starts the load, which loadCaptionsOnce
        // limits to one per clip.
        if (isEnabled && !captionsInitialized.get()) {
            loadCaptionsOnce();
        }

        updateVisibility();
        captionsListeners.getProxy().onAvailabilityChanged(isEnabled);
        // Enables or disables an already loaded tracker to match the new state.
        captionsTrack.ifPresent(CaptionsActivityConsumer.of(isEnabled));
    }

    static void applyEnabled(boolean isEnabled, CaptionTracker captionTracker) {
        captionTracker.setEnabled(isEnabled);
    }

    final void updateVisibility() {
        // Display captions if they're enabled and we're not currently playing an ad.
        int mode = isCaptionsEnabled() && !adsPlaying ? View.VISIBLE : View.INVISIBLE;
        // INVISIBLE rather than GONE keeps the view's layout space while ads play or captions are
        // off.
        captionsView.setVisibility(mode);
    }

    private void toggleCaptions() {
        // With direct toggling the button flips the enabled state; otherwise it opens the settings
        // and pauses playback.
        if (useDirectToggle) {
            hideCaptions();
        } else {
            toggleSettings();
        }
    }

    @Override
    public void hideCaptions() {
        // Only a writable state can be flipped; a read-only Observable makes this throw
        // IllegalStateException.
        if (!(captionsEnabledState instanceof ValueSink)) {
            throw new IllegalStateException(
                    "Current caption implementation does not allow direct change of captions-enabled state.");
        }

        ((ValueSink<Boolean>) captionsEnabledState).accept(!captionsEnabledState.get());
    }

    @Override
    public void showCaptions() {
        try {
            // Playback is paused while settings are shown; a RuntimeException from either step is
            // reported as a nonfatal view error.
            settings.show();
            toggleMute();
        } catch (RuntimeException e) {
            errorReporter.dispatch(
                    player.createError(CaptionPlugin.VIEW_ERROR, e)
                            .setSeverity(ErrorSeverity.NONFATAL)
                            .addMessage("Failed to open caption settings.")
            );
        }
    }

    private void toggleSettings() {
        try {
            settings.open();
            toggleMute();
        } catch (RuntimeException e) {
            errorReporter.dispatch(
                    player.createError(CaptionPlugin.VIEW_ERROR, e)
                            .setSeverity(ErrorSeverity.NONFATAL)
                            .addMessage("Failed to toggle caption settings.")
            );
        }
    }

    public void clearCaptions() {
        // Clears the tracker's output but keeps it as the current track, unlike
        // clearCaptionsSource.
        captionsTrack.ifPresent(CaptionsStopper.instance());
    }

    @NonNull
    public CaptionsView getCaptionsView() {
        return captionsView;
    }

    public void toggleSettingsDirect() {
        // Same steps as toggleSettings but without the catch, so failures reach the caller.
        settings.open();
        toggleMute();
    }

    public void toggleMute() {
        // Trace: while playing, the first call pauses and sets hiddenForMute, and the second calls
        // setPlayWhenReady(true) and resets it. If playback was already paused, a call passes
        // false and playback stays paused.
        if (player.getPlayWhenReady()) {
            player.setPlayWhenReady(false);
            hiddenForMute = true;
        } else {
            player.setPlayWhenReady(hiddenForMute);
            hiddenForMute = false;
        }
    }

    public void bind(CaptionsListener captionsListener) {
        captionsListeners.bind(captionsListener);
    }

    public void unbind(CaptionsListener captionsListener) {
        captionsListeners.unbind(captionsListener);
    }

    @Override
    public void close() {
        clearCaptionsSource();
        captionsListeners.close();
        subscriptions.close();
        executor.close();
    }

    final void clearCaptionsSource() {
        // Disables and closes the tracker, then empties the field so later ifPresent calls on it
        // do nothing.
        captionsTrack.ifPresent(CaptionsPlugin::closeCaptions);
        captionsTrack = Optional.empty();
    }

    static void closeCaptions(CaptionTracker captionTracker) {
        captionTracker.setEnabled(false);
        captionTracker.close();
    }
}
