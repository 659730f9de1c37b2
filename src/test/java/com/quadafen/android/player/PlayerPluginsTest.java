/*
 * Tests the player's plugins through a PlayerHost, one plugin per test: the media controls, the
 * captions plugin with its button and dialogs, and the analytics broadcasts. Each test builds its
 * own host with a Plugins callback, plays an mgid from the stub server and steps the player's
 * clock, and stop closes the host. One-element arrays capture the plugin created inside the
 * callback, so the test can later resolve the instance bound to the player.
 */
package com.quadafen.android.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.accessibility.CaptioningManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadafen.android.R;
import com.quadafen.android.player.controls.MediaControlsPlayerBinding;
import com.quadafen.android.player.controls.PlaybackControls;
import com.quadafen.android.player.controls.SegmentSource;
import com.quadafen.android.player.plugin.analytics.PluginSessionFactory;
import com.quadafen.android.player.plugin.captions.CaptionPlugin;
import com.quadafen.android.player.plugin.captions.CaptionsPlugin;
import com.quadafen.android.player.plugin.captions.view.CaptionStyle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class PlayerPluginsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private PlayerHost host;

    @After
    public void stop() {
        // Each test assigns host before doing anything else, and this closes it.
        host.close();
    }

    private <T extends View> T find(int id) {
        // Looks the id up anywhere in the host's view tree, with the return type inferred from the
        // caller.
        return host.view.findViewById(id);
    }

    private static String text(List<CharSequence> lines) {
        // Joins caption lines with "|"; for example, the lines "a" and "b" give "a|b".
        return String.join("|", lines);
    }

    @Test
    public void mediaControlsShowTheItemAndDriveThePlayer() throws Exception {
        MediaControlsPlayerBinding[] binding = new MediaControlsPlayerBinding[1];
        // The controls binding is created with the context and 3, and stored so that it can be
        // resolved against the player later.
        host = new PlayerHost(new PlayerModule((android.app.Application) app), context -> binding[0] = MediaControlsPlayerBinding.create(context, 3));
        host.play("mgid:arc:episode:network.example:e101");
        host.await(() -> host.events.contains("didPlay"));
        View controls = find(R.id.lower_controls_root);
        host.await(() -> controls.getVisibility() == View.VISIBLE);
        // Resolving against the player gives the PlaybackControls bound to this player, whose
        // state holder supplies what the controls show.
        PlaybackControls playback = binding[0].resolve(host.player).getValue();
        SegmentSource state = playback.getStateHolder().get();
        // The episode's 60000 ms come out here as 60 seconds, with its clips starting at 0 and 30.
        // The end-time label later shows the same 60 seconds as "01:00".
        assertEquals(60, state.getDuration());
        assertArrayEquals(new int[]{0, 30}, state.getSegmentPositions());
        host.await(() -> "01:00".equals(((TextView) find(R.id.controls_end_time)).getText().toString()));
        assertEquals(View.VISIBLE, find(R.id.controls_full_screen_selector).getVisibility());
        assertEquals(View.GONE, find(R.id.controls_live_status).getVisibility());

        // Three seconds of play come before the pause and rewind; the test then expects a
        // 30-second rewind from there to end at position 0.
        host.pass(3);
        find(R.id.controls_play_pause).performClick();
        host.await(() -> !host.player.getPlayWhenReady());
        find(R.id.controls_rewind_30).performClick();
        host.await(() -> host.events.contains("didSeek"));
        host.passUntil(() -> state.getPosition() == 0, 5);

        // After resuming, resetHideTimer restarts the hide countdown: the controls are expected to
        // be visible 2 seconds later and gone by 4 seconds.
        host.player.setPlayWhenReady(true);
        playback.resetHideTimer();
        host.pass(2);
        assertEquals(View.VISIBLE, controls.getVisibility());
        host.pass(2);
        host.await(() -> controls.getVisibility() == View.GONE);
    }

    @Test
    public void theControlsShowTheLiveBadgeAndAnotherOwnersStateWhilePushed() throws Exception {
        MediaControlsPlayerBinding[] binding = new MediaControlsPlayerBinding[1];
        host = new PlayerHost(new PlayerModule((android.app.Application) app), context -> binding[0] = MediaControlsPlayerBinding.create(context, 3));
        host.play("mgid:arc:live:network.example:l1");
        host.await(() -> host.events.contains("didPlay"));
        // For the live mgid, the controls show the live badge, hide play/pause and show "--" for
        // the current time.
        host.await(() -> find(R.id.controls_live_status).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(R.id.controls_play_pause).getVisibility());
        assertEquals("--", ((TextView) find(R.id.controls_current_time)).getText().toString());

        PlaybackControls playback = binding[0].resolve(host.player).getValue();
        SegmentSource ad = new SegmentSource() {
            @Override public int[] getSegmentPositions() { return new int[0]; }
            @Override public int getPosition() { return 5; }
            @Override public int getDuration() { return 30; }
            @Override public boolean isPlaying() { return true; }
            @Override public boolean isLive() { return false; }
            @Override public boolean isSeekable() { return false; }
            @Override public boolean isPausable() { return false; }
            @Override public boolean isFullScreenEnabled() { return false; }
            @Override public boolean areControlsEnabled() { return true; }
            @Override public boolean isProgressHidden() { return true; }
        };
        playback.pushState(ad);
        // While the pushed state is on top, the controls follow it: no live badge, an invisible
        // progress bar and "00:30" as the end time. Popping it brings the live badge back.
        host.await(() -> find(R.id.controls_live_status).getVisibility() == View.GONE && find(R.id.controls_progress_bar).getVisibility() == View.INVISIBLE);
        assertEquals("00:30", ((TextView) find(R.id.controls_end_time)).getText().toString());
        playback.popState(ad);
        host.await(() -> find(R.id.controls_live_status).getVisibility() == View.VISIBLE);
    }

    @Test
    public void captionsOfTheClipAreFetchedAndTheirCueDrawnAtItsTime() throws Exception {
        // Turns on the system captioning setting in Robolectric's shadow, so the plugin treats
        // captions as enabled.
        shadowOf((CaptioningManager) app.getSystemService(Context.CAPTIONING_SERVICE)).setEnabled(true);
        CaptionPlugin[] plugin = new CaptionPlugin[1];
        host = new PlayerHost(new PlayerModule((android.app.Application) app), context -> plugin[0] = CaptionPlugin.create(context));
        host.play("mgid:arc:episode:network.example:e101");
        host.await(() -> host.events.contains("didPlay"));
        // The plugin resolved for this player is cast to CaptionsPlugin to reach its captions view
        // and its availability.
        CaptionsPlugin captions = (CaptionsPlugin) plugin[0].resolve(host.player).getValue();
        host.await(captions::isAvailable);
        // The cues are expected in this order: a two-line cue, then nothing shown, then a one-line
        // cue. Each wait steps up to 5 seconds of player time.
        host.passUntil(() -> text(captions.getCaptionsView().getText()).equals("Previously on Night Shift|the doors closed."), 5);
        host.passUntil(() -> captions.getCaptionsView().getText().isEmpty(), 5);
        host.passUntil(() -> text(captions.getCaptionsView().getText()).equals("Later that night"), 5);
        int[] state = ((ImageView) find(R.id.controls_closed_captions_selector)).getDrawableState();
        // The selector's drawable state carries both the available and the enabled caption states.
        assertTrue(contains(state, R.attr.state_captions_available) && contains(state, R.attr.state_captions_enabled));
        captions.showCaptions();
        // With system captioning on and no override module, showCaptions opens the system
        // captioning settings screen, as the next started activity shows.
        assertEquals(android.provider.Settings.ACTION_CAPTIONING_SETTINGS, shadowOf((android.app.Application) app).getNextStartedActivity().getAction());
    }

    @Test
    public void theCaptionsButtonShowsBrokenCaptionsWhenTheirFileCannotBeFetched() throws Exception {
        shadowOf((CaptioningManager) app.getSystemService(Context.CAPTIONING_SERVICE)).setEnabled(true);
        // The method reference acts as the Plugins callback; the created plugin is not kept,
        // because only the button is checked.
        host = new PlayerHost(new PlayerModule((android.app.Application) app), CaptionPlugin::create);
        host.play("mgid:arc:video:network.example:lostcc");
        ImageView button = find(R.id.controls_closed_captions_selector);
        // When the clip's caption file cannot be fetched, the button shows the broken state
        // instead of available.
        host.await(() -> contains(button.getDrawableState(), R.attr.state_captions_broken));
        assertFalse(contains(button.getDrawableState(), R.attr.state_captions_available));
    }

    private static boolean contains(int[] states, int state) {
        // A linear scan of the drawable state array.
        for (int s : states) if (s == state) return true;
        return false;
    }

    @Test
    public void theCaptionsDialogsStyleChoiceIsSavedAndApplied() throws Exception {
        // The module reports accessibility captioning off and non-native captions forced, so
        // showCaptions opens the plugin's own dialog instead of the system settings.
        PlayerModule forced = new PlayerModule((android.app.Application) app) {
            @Override
            public CaptionSettings getCaptionSettings() {
                return new CaptionSettings() {
                    @Override public boolean isAccessibilityEnabled() { return false; }
                    @Override public boolean isNonNativeForced() { return true; }
                };
            }
        };
        CaptionPlugin[] plugin = new CaptionPlugin[1];
        host = new PlayerHost(forced, context -> plugin[0] = CaptionPlugin.create(context));
        host.play("mgid:arc:video:network.example:v1");
        host.await(() -> host.events.contains("didPlay"));
        CaptionsPlugin captions = (CaptionsPlugin) plugin[0].resolve(host.player).getValue();

        captions.showCaptions();
        View dialog = find(R.id.vmn_caption_dialog_container);
        // Opening the dialog pauses playback; enabling captions and pressing OK resumes playback
        // and hides the dialog.
        host.await(() -> dialog.getVisibility() == View.VISIBLE && !host.player.getPlayWhenReady());
        find(R.id.enable_captions_btn).performClick();
        find(R.id.captions_popup_ok_btn).performClick();
        host.await(() -> host.player.getPlayWhenReady() && dialog.getVisibility() == View.GONE);
        host.passUntil(() -> text(captions.getCaptionsView().getText()).equals("Hello there|and welcome"), 5);

        captions.showCaptions();
        host.await(() -> dialog.getVisibility() == View.VISIBLE);
        find(R.id.captions_dialog_options_link).performClick();
        View style = find(R.id.caption_style_config);
        host.await(() -> style.getVisibility() == View.VISIBLE);
        android.widget.ExpandableListView options = find(R.id.captions_options_list);
        // Group 2 is expanded, and the list is given a fixed 1000×2000 measure and layout, so the
        // list view creates its child rows and the tagged option exists for findViewWithTag.
        options.expandGroup(2);
        options.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        options.layout(0, 0, 1000, 2000);
        options.findViewWithTag(app.getString(R.string.captions_yellow_tag)).performClick();
        find(R.id.captions_options_done_button).performClick();
        int yellow = app.getResources().getColor(R.color.captions_yellow);
        // The choice counts as saved once the style pane is hidden and the yellow value appears
        // among the "CaptionStyle" shared preferences.
        host.await(() -> style.getVisibility() == View.GONE && app.getSharedPreferences("CaptionStyle", 0).getAll().containsValue(yellow));
        assertEquals(yellow, currentStyle(captions).textColor);
    }

    private static CaptionStyle currentStyle(CaptionsPlugin captions) throws Exception {
        // Reads the captions view's private "style" field by reflection to check the style
        // actually applied.
        java.lang.reflect.Field field = captions.getCaptionsView().getClass().getDeclaredField("style");
        field.setAccessible(true);
        return (CaptionStyle) field.get(captions.getCaptionsView());
    }

    @Test
    public void thePlayersEventsAreBroadcastToTheAnalyticsMediator() throws Exception {
        List<String> broadcasts = new CopyOnWriteArrayList<>();
        // Listens on the local broadcast manager for the mediator's action and records each event
        // name from the intent's bundle extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getBundleExtra("VMNPLAYER_INTENT_BUNDLE").getString("VMNPLAYER_EVENT_NAME"));
            }
        }, new IntentFilter("com.quadafen.android.bento.BentoMediator"));
        host = new PlayerHost(new PlayerModule((android.app.Application) app), PluginSessionFactory::create);
        host.play("mgid:arc:video:network.example:v1");
        host.await(() -> host.events.contains("didPlay"));
        // Advances 35 seconds of player time, then waits for PLAYEND.
        host.pass(35);
        host.await(() -> broadcasts.contains("PLAYEND"));
        List<String> order = new ArrayList<>();
        // Removes duplicates while keeping first occurrences, so repeated events compare by their
        // first appearance; for example, [A, B, B, C] becomes [A, B, C].
        for (String name : broadcasts) if (!order.contains(name)) order.add(name);
        assertTrue(order.toString(), order.indexOf("PLAYER_CONFIG") < order.indexOf("METADATA") && order.indexOf("METADATA") < order.indexOf("PLAYSTART")
                && order.indexOf("PLAYSTART") < order.indexOf("PLAYHEADUPDATE") && order.indexOf("PLAYHEADUPDATE") < order.indexOf("PLAYEND"));
        assertFalse(broadcasts.isEmpty());
    }
}
