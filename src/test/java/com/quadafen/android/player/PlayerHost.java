/*
 * Builds the player as the app's video screen does, against a ContentServer started on a fixed
 * port. The context uses the no-op auth bridge and the given module, and the caller's Plugins
 * callback runs before the player is built. A reflection proxy is bound as the event listener, and
 * a view tree is assembled with the ids that the player and its plugins look up. Tests call play,
 * then advance the player's clock with pass or passUntil and check conditions with await. close
 * shuts down the player, then the context, then the server.
 */
package com.quadafen.android.player;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.percent.PercentFrameLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadafen.android.R;
import com.quadafen.android.RealTime;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.android.player.controls.SegmentedSeekBar;
import com.quadafen.android.player.view.VideoSurfaceView;
import com.quadafen.function.Optional;
import com.quadafen.util2.PlayerException;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import server.ContentServer;

/**
 * The player as the app's video screen sets it up: a player context against the content server,
 * its plugins, a player bound to a view with the ids the player and its plugins look up, and a
 * listener that records the player's events by name.
 */
public final class PlayerHost {
    public final Application app = RuntimeEnvironment.getApplication();
    final ContentServer server;
    public final AndroidPlayerContext context;
    public final VideoPlaybackController player;
    public final FrameLayout view = new FrameLayout(app);
    /**
     * Copy-on-write, so the test thread can iterate it (as await does through toString) while the
     * listener appends to it.
     */
    public final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Runs once the context exists and before createBuilder builds the player; tests use it to
     * create the plugin they want to observe.
     */
    public interface Plugins {
        void register(AndroidPlayerContext context);
    }

    public PlayerHost(PlayerModule module, Plugins plugins) throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        context = new AndroidPlayerContext(app, "test-player", com.quadafen.android.auth.AuthBridge.NO_OP, 64, module);
        plugins.register(context);
        player = context.createBuilder().build();
        // The proxy answers every PlayerEventListener method. Object's own methods get identity
        // equals, a hashCode of 0 and the toString "events".
        player.bind((PlayerEventListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{PlayerEventListener.class},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : "events";
                    }
                    // Records the method name, and when the first argument is a PlayerException,
                    // appends ":" and its code, as in "didFail:code".
                    events.add(method.getName() + (args[0] instanceof PlayerException ? ":" + ((PlayerException) args[0]).getCode() : ""));
                    return null;
                }));
        // Each child gets the resource id that the player or a plugin looks it up by; the time
        // labels are nested inside the lower controls.
        add(view, new VideoSurfaceView(app), R.id.video_player);
        add(view, new ProgressBar(app), R.id.loading_panel);
        add(view, new TextView(app), R.id.error_slate);
        add(view, new PercentFrameLayout(app), R.id.mediagen_overlay_root);
        add(view, new FrameLayout(app), R.id.captions_root);
        LinearLayout controls = add(view, new LinearLayout(app), R.id.lower_controls_root);
        add(controls, new ImageView(app), R.id.controls_play_pause);
        add(controls, new ImageView(app), R.id.controls_rewind_30);
        LinearLayout times = add(controls, new LinearLayout(app), R.id.controls_time_container);
        add(times, new TextView(app), R.id.controls_current_time);
        add(times, new TextView(app), R.id.controls_end_time);
        add(controls, new SegmentedSeekBar(app), R.id.controls_progress_bar);
        add(controls, new TextView(app), R.id.controls_live_status);
        add(controls, new ImageView(app), R.id.controls_closed_captions_selector).setImageDrawable(new ColorDrawable(Color.WHITE));
        add(controls, new ImageView(app), R.id.controls_full_screen_selector);
        add(view, new View(app), R.id.show_hide_pane);
        // The layouts are inflated against the frame without attaching, then added explicitly, so
        // each becomes a direct child of the frame.
        view.addView(LayoutInflater.from(app).inflate(R.layout.caption_style_config, view, false));
        view.addView(LayoutInflater.from(app).inflate(R.layout.vmn_caption_dialog, view, false));
        view.addView(LayoutInflater.from(app).inflate(R.layout.freewheel_ad_view, view, false));
        view.addView(LayoutInflater.from(app).inflate(R.layout.freewheel_control_bar, view, false));
        // The view is handed to the player only after the whole tree is in place.
        player.setView(Optional.of(view));
    }

    /**
     * Sets the id, appends the child and returns it with its own type, so a caller can keep a
     * nested group or chain a setter.
     */
    private static <V extends View> V add(android.view.ViewGroup parent, V child, int id) {
        child.setId(id);
        parent.addView(child);
        return child;
    }

    /**
     * Enqueues the content built from the mgid without setting any auth flag, then asks the player
     * to start as soon as it is ready.
     */
    public void play(String mgid) {
        player.enqueue(context.createContent(context.createItem(Mgid.of(mgid), "app", true).build()));
        player.setPlayWhenReady(true);
    }

    public void await(BooleanSupplier condition) throws InterruptedException {
        // The recorded events become the failure message, so a timeout shows what the player did.
        assertTrue(events.toString(), RealTime.await(condition));
    }

    /** Lets this many seconds of the app's clock pass, a second at a time. */
    public void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            // The clock moves in one-second steps with a 20 ms real sleep after each; for example,
            // pass(3) makes three calls to RealTime.pass.
            RealTime.pass(player, Duration.ofSeconds(1));
            Thread.sleep(20);
        }
    }

    /** Lets the app's clock run, a quarter second at a time, until the condition holds; at most this many seconds. */
    public void passUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        // Runs at most seconds × 4 quarter-second steps and stops early once the condition holds.
        // For example, 5 allows 20 steps, or 5 seconds of player time. The final await then
        // asserts the condition, so running out of steps fails the test with the event log.
        for (int i = 0; i < seconds * 4 && !condition.getAsBoolean(); i++) {
            RealTime.pass(player, Duration.ofMillis(250));
            Thread.sleep(20);
        }
        await(condition);
    }

    public void close() {
        // Shuts down in reverse order of creation: player, then context, then server.
        player.close();
        context.close();
        server.stop();
    }
}
