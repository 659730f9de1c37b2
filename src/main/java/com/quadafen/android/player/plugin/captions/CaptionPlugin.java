/*
 * Builds the caption feature for a player: create picks a caption source, either the system
 * captioning service or a non-native presenter, wraps it in a CaptionsFactory and registers a
 * CaptionPlugin with the player context. The plugin keeps only a controller factory; each
 * createSession call gets a new CaptionsPlugin from it, which createController wires with a view
 * supplier, the source's enabled observable, two handler executors and a single-thread loader.
 * Static helpers here back small adapter classes: startActivity for SettingsOpener and
 * inflateLayout for CaptionViewSupplier.
 */
package com.quadafen.android.player.plugin.captions;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.FrameLayout;

import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.PlayerFeature;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.plugin.captions.nonnative.NonNativeCaptionsPresenter;
import com.quadafen.android.player.plugin.captions.system.SystemCaptionSource;
import com.quadafen.android.player.resources2.ResourceIds;
import com.quadafen.async.Observable;
import com.quadafen.async.ScheduledExecutor;
import com.quadafen.async.TaskRunner;
import com.quadafen.async.Tasks;
import com.quadafen.function.Supplier;
import com.quadafen.util2.ErrorCode;

import java.util.concurrent.Executors;

/**
 * This class creates the controller and presenter to handle captions.
 */
public class CaptionPlugin extends BasePlayerFeature<CaptionsController> {
    public static final String ENCODING = "UTF-8";

    /**
     * Each error code pairs an identifier with a developer message and a localized string
     * resource; this one covers fetching or processing a captions document.
     */
    public static final ErrorCode LOAD_ERROR = new ErrorCode("CAPTION_LOAD_ERROR", "Failed to fetch or process captions document",
            ResourceIds.Strings2.caption_load_error);
    /**
     * CaptionTracker reports this code, as non-fatal, when a caption update throws.
     */
    public static final ErrorCode VIEW_ERROR = new ErrorCode("CAPTION_VIEW_ERROR", "Problem with caption view", ResourceIds.Strings2.caption_view_error);

    /**
     * Attribute ids re-exported from ResourceIds so other code can name the four caption states
     * without going through the resource class.
     */
    public static final int STATE_SUPPORTED = ResourceIds.Attrs.state_captions_supported;
    public static final int STATE_AVAILABLE = ResourceIds.Attrs.state_captions_available;
    public static final int STATE_ENABLED = ResourceIds.Attrs.state_captions_enabled;
    public static final int STATE_BROKEN = ResourceIds.Attrs.state_captions_broken;

    /**
     * Builds one CaptionsPlugin per session; set once in the constructor and never replaced.
     */
    @NonNull
    private final CaptionControllerFactory pluginFactory;

    public static CaptionPlugin create(final AndroidPlayerContext playerContext)
    {
        final Application application = playerContext.getApplication();
        // Both flags come from the player's caption settings: the accessibility flag picks which
        // settings screen the opener shows, and nonNativeForced overrides the system source.
        final boolean isAccessibilityEnabled = playerContext.getContext().getCaptionSettings().isAccessibilityEnabled();
        final boolean nonNativeForced = playerContext.getContext().getCaptionSettings().isNonNativeForced();
        final CaptionsComponent.Source component;
        // The system source needs API 19 (KITKAT) or higher; below that, or when non-native is
        // forced, the app-drawn presenter is used. Example: SDK 21 with nonNativeForced false
        // gives SystemCaptionSource, SDK 21 with it true gives NonNativeCaptionsPresenter.
        if (isSupported() && !nonNativeForced) {
            CaptioningManager systemCaptioningManager = (CaptioningManager) application.getSystemService(Context.CAPTIONING_SERVICE);
            // With accessibility enabled the opener goes to the general accessibility settings,
            // otherwise straight to the captioning settings.
            Runnable settingsOpener = SettingsOpener.of(application,
                    isAccessibilityEnabled ? android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS
                            : android.provider.Settings.ACTION_CAPTIONING_SETTINGS);
            component = new SystemCaptionSource(systemCaptioningManager, settingsOpener);
        } else {
            component = new NonNativeCaptionsPresenter(application);
        }
        // The same component serves both as the factory's source and as the presenter later handed
        // to each controller.
        return create(playerContext, new CaptionsFactory(component), component);
    }

    /**
     * NEW_TASK is needed because an Application context has no activity task to start into; with
     * MULTIPLE_TASK a new task is opened even if one already exists.
     */
    static void startActivity(final Application application, final String captionSettingsWithAccessibility)
    {
        application.startActivity(new Intent(captionSettingsWithAccessibility)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
    }

    private static boolean isSupported()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The plugin is registered with the player context before it is returned, so callers receive
     * one that is already attached; the application given to the factory is read from the same
     * context.
     */
    public static CaptionPlugin create(AndroidPlayerContext build,
                                       CaptionsFactory factory,
                                       CaptionsComponent presenter)
    {

        CaptionControllerFactory controllerFactory = CaptionControllerFactoryImpl.of(factory, presenter, build, build.getApplication());
        CaptionPlugin plugin = new CaptionPlugin(controllerFactory);
        build.registerPlugin(plugin);
        return plugin;
    }

    static CaptionsPlugin createController(CaptionsFactory factory, CaptionsComponent presenter, AndroidPlayerContext build,
                                           Application application, VideoPlaybackController clientScoped,
                                           PluginManager pluginManager)
    {
        Supplier<View> viewSupplier = CaptionViewSupplier.of(application);
        Observable<Boolean> syncSettingsSupplier = presenter.getEnabled();
        // The handler supplier is called twice, giving one ScheduledExecutor for each of the two
        // executor slots in the CaptionsPlugin constructor; its result is cast, so it must return
        // a ScheduledExecutor.
        ScheduledExecutor it = (ScheduledExecutor) build.getContext().getHandlerSupplier().get();
        ScheduledExecutor scheduledExecutor = (ScheduledExecutor) build.getContext().getHandlerSupplier().get();

        // Each controller gets its own single-thread executor for caption loading, so its loads
        // run one at a time, apart from the handler executors.
        TaskRunner captionLoader = Tasks.wrap(Executors.newSingleThreadExecutor());

        // The non-native-forced flag is passed again, as the controller's user setting.
        boolean userSetting = build.getContext().getCaptionSettings().isNonNativeForced();
        return new CaptionsPlugin(factory, presenter, clientScoped, pluginManager, build.getLogger(), build.getCache(),
                syncSettingsSupplier, it, scheduledExecutor, captionLoader, viewSupplier, userSetting);
    }

    static View inflateLayout(Application application)
    {
        // The throwaway FrameLayout supplies layout params for the inflated root, while
        // attachToRoot false leaves the view unattached so the caller can add it where needed.
        return LayoutInflater.from(application).inflate(ResourceIds.Layouts.caption_layout, new FrameLayout(application), false);
    }

    CaptionPlugin(@NonNull CaptionControllerFactory pluginFactory)
    {
        // The base feature gets null here; all session creation goes through pluginFactory.
        super(null);
        this.pluginFactory = pluginFactory;
    }

    @Override
    public PlayerFeature.FeatureListener<CaptionsController> createSession(final VideoPlaybackController clientScoped,
                                                                           final PlayerEventListener analytics,
                                                                           final PluginManager pluginManager)
    {
        // The analytics listener is ignored; the new CaptionsPlugin itself serves as the session's
        // feature listener.
        return pluginFactory.create(clientScoped, pluginManager);
    }

    /**
     * Empty: the plugin holds only the controller factory, and nothing is closed here.
     */
    @Override
    public void close()
    {

    }

    /**
     * Seam for building a session's controller; CaptionControllerFactoryImpl fills it with the
     * objects captured when the plugin is created.
     */
    public interface CaptionControllerFactory {
        CaptionsPlugin create(@NonNull VideoPlaybackController clientScoped,
                              @NonNull PluginManager pluginManager);
    }

    /**
     * FrameLayout subclass whose shorter constructors chain down to the three-argument one with
     * null attributes and default style 0.
     */
    private static class CaptionFrameLayout extends FrameLayout {
        CaptionFrameLayout(Context context)
        {
            this(context, null);
        }

        CaptionFrameLayout(Context context, AttributeSet attrs)
        {
            this(context, attrs, 0);
        }

        CaptionFrameLayout(Context context, AttributeSet attrs, int defStyle)
        {
            super(context, attrs, defStyle);
        }

    }
}
