/*
 * Player feature that builds one PlaybackControls for each playback session. The static create
 * method takes the application, scheduler, handler supplier and logger from an
 * AndroidPlayerContext, builds the feature, and registers it as a plugin before returning it. Each
 * createSession call gives the new controls a factory for MediaControlsView and a
 * ListenerDispatcher. Failures raised by that dispatcher's receivers are reported as non-fatal
 * session errors through the Notifier the feature holds.
 */
package com.quadafen.android.player.controls;

import android.app.Application;
import android.support.annotation.NonNull;

import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.Service2;
import com.quadafen.function.Supplier;
import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;

public class MediaControlsPlayerBinding extends BasePlayerFeature<PlaybackControls> {
    @NonNull
    private final Service2 sessionFactory;
    @NonNull
    private final Supplier<ScheduledExecutor> sessionSource;
    @NonNull
    private final Notifier errorReporter;

    /**
     * Overlay id passed unchanged to every PlaybackControls this feature creates.
     */
    private final int index;

    MediaControlsPlayerBinding(@NonNull Application application,
                               @NonNull Service2 sessionFactory,
                               @NonNull Supplier<ScheduledExecutor> sessionSource,
                               @NonNull Notifier errorReporter,
                               int index) {
        super(application);
        this.index = index;
        this.sessionSource = sessionSource;
        this.sessionFactory = sessionFactory;
        this.errorReporter = errorReporter;
    }

    public static MediaControlsPlayerBinding create(
            AndroidPlayerContext context,
            int overlayId) {
        AndroidPlayerContext androidPlayerContext = context;
        MediaControlsPlayerBinding feature = new MediaControlsPlayerBinding(
                androidPlayerContext.getApplication(),
                androidPlayerContext.getScheduler(),
                androidPlayerContext.getContext().getHandlerSupplier(),
                androidPlayerContext.getLogger(),
                overlayId);
        // Registration happens inside create, so callers always receive a feature that is already
        // registered with the context.
        androidPlayerContext.registerPlugin(feature);
        return feature;
    }

    /**
     * Closing the feature does nothing; the services given to the constructor are not closed here.
     */
    @Override
    public void close() {
    }

    @Override
    public PlaybackControls createSession(VideoPlaybackController session, PlayerEventListener listener,
                                         PluginManager manager) {
        // The lambda delays building the view: PlaybackControls gets a factory and creates the
        // MediaControlsView itself once it has the five arguments.
        return new PlaybackControls(
                session,
                sessionFactory,
                errorReporter,
                sessionSource,
                (view, resources, listener1, binding, scheduler) -> new MediaControlsView(view, resources, listener1, binding, scheduler),
                new ListenerDispatcher<>(
                        PlaybackControls.ControlsListener.class,
                        event -> reportError(session, event)),
                index);
    }

    /**
     * Wraps a throwable from a ControlsListener receiver in a GENERAL, NONFATAL error for this
     * session, with a fixed message naming this class, and dispatches it to the notifier.
     */
    private void reportError(VideoPlaybackController session, Throwable event) {
        errorReporter.dispatch(
                session.createError(ErrorCode.GENERAL, event)
                        .addMessage("Delegate receiver failed in MediaControlsPlayerBinding")
                        .setSeverity(PlayerException.ErrorSeverity.NONFATAL));
    }
}
