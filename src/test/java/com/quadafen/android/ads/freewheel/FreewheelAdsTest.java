/*
 * Plays an item with Freewheel ads through a PlayerHost and checks the whole ad flow. A preroll
 * plays before the content, with its overlay, countdown and clickthrough. A midroll plays at its
 * cue point only once, whether it is reached by playing or by seeking past it. No ad plays during
 * the holiday after an ad, and the content plays without ads when the request times out. The
 * request carries the expected key values and slots. Each test calls start, which binds a listener
 * that records slot events as strings, then waits on those strings and on the content position.
 */
package com.quadafen.android.ads.freewheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.quadafen.android.R;
import com.quadafen.android.ads.AdManager;
import com.quadafen.android.player.PlayerHost;
import com.quadafen.android.player.PlayerModule;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.controls.MediaControlsPlayerBinding;
import com.quadafen.android.player.controls.SegmentSource;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FreewheelAdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Listener callbacks add to this list while passUntil conditions read it; the copy-on-write
     * list lets both happen without a ConcurrentModificationException.
     */
    private final List<String> ads = new CopyOnWriteArrayList<>();
    private PlayerHost host;
    private FreewheelComponent component;
    private MediaControlsPlayerBinding controls;

    @After
    public void stop() {
        host.close();
    }

    /** "pre", or "mid" for a midroll, whose id names the clip. */
    private static String name(FreewheelAdSlot slot) {
        // Midroll ids are mid_ followed by the clip's id, so every midroll records as mid; other
        // ids, such as pre, record unchanged.
        return slot.getSlotCustomId().startsWith("mid_") ? "mid" : slot.getSlotCustomId();
    }

    private AdManager start(String mgid, boolean skipPreroll) throws Exception {
        // The lambda sets controls and component, and the next statement reads component, so the
        // host must have run the lambda before its constructor returns.
        host = new PlayerHost(new PlayerModule(app), context -> {
            controls = MediaControlsPlayerBinding.create(context, 3);
            component = FreewheelComponent.create(context, FreewheelComponent.AdHandling.FREEWHEEL, skipPreroll);
        });
        AdManager manager = component.resolve(host.player).getValue();
        // Bound before host.play so the first slot's start is not missed.
        manager.bind(new AdManager.AdListenerAdapter() {
            @Override
            public void slotStarted(FreewheelAdSlot slot) {
                ads.add("started " + name(slot));
            }

            @Override
            public void slotEnded(FreewheelAdSlot slot, boolean wasPlayed) {
                ads.add("ended " + name(slot));
            }

            @Override
            public void instanceClickthroughTriggered(FreewheelAdSlot slot, tv.freewheel.a.b.b_2 adInstance, URI uri) {
                ads.add("click " + uri.getQuery());
            }
        });
        host.play(mgid);
        return manager;
    }

    /** The content's position in seconds; -1 while the item loads and its playhead is not known yet. */
    private long position() {
        PlayheadPosition last = host.player.getContentPlayer().getLastEvent();
        // A position needs both a last playhead event and a current content item; if either is
        // missing the result is -1, which none of the waits below accept.
        return last == null ? -1L : host.player.getCurrentContentItem().map(item -> last.toAbsolute(item).timeIn(TimeUnit.SECONDS)).orElse(-1L);
    }

    private void seek(int seconds) throws InterruptedException {
        host.player.seek(PlayheadPosition.ofAbsolute(seconds, TimeUnit.SECONDS));
        // Lands within one second of the target.
        host.passUntil(() -> Math.abs(position() - seconds) <= 1, 3);
    }

    private long count(String event) {
        return ads.stream().filter(event::equals).count();
    }

    @Test
    public void aPrerollPlaysBeforeTheContent() throws Exception {
        start("mgid:arc:video:network.example:ads", false);
        // With skipPreroll false, the preroll is the first slot to start.
        host.passUntil(() -> ads.contains("started pre"), 5);
        View frame = host.view.findViewById(R.id.fw_ad_frame);
        assertEquals(View.VISIBLE, frame.getVisibility());
        assertFalse(host.player.getContentPlayer().isPlaying());
        SegmentSource adState = controls.resolve(host.player).getValue().getStateHolder().get();
        assertTrue(adState.isProgressHidden() && !adState.isSeekable());
        host.pass(3);
        TextView countdown = host.view.findViewById(R.id.fw_time_remaining);
        // Three passes into the ad, the countdown reads one digit from 1 to 8; the actual text is
        // the failure message.
        assertTrue(countdown.getText().toString(), countdown.getText().toString().matches("Ad: [1-8]"));
        View learnMore = host.view.findViewById(R.id.fw_learn_more);
        assertEquals(View.VISIBLE, learnMore.getVisibility());
        learnMore.performClick();
        host.passUntil(() -> ads.contains("click adid=1&cr=http://140cc.v.fwmrm.net/ad/p/1?adid=1&landing"), 2);
        host.passUntil(() -> host.events.contains("didStopAd"), 2);
        // After the click the test waits for didStopAd, then asks the player to play again before
        // waiting for the ad to end.
        host.player.setPlayWhenReady(true);
        host.passUntil(() -> ads.contains("ended pre"), 15);
        host.passUntil(() -> host.player.getContentPlayer().isPlaying(), 2);
        assertEquals(View.GONE, frame.getVisibility());
        // The ad frame is gone and the progress bar shows again.
        assertFalse(controls.resolve(host.player).getValue().getStateHolder().get().isProgressHidden());
    }

    @Test
    public void aMidrollPausesTheContentAtItsCuePointAndPlaysOnce() throws Exception {
        start("mgid:arc:video:network.example:ads", true);
        host.passUntil(() -> host.player.getContentPlayer().isPlaying(), 5);
        host.passUntil(() -> ads.contains("started mid"), 20);
        assertFalse(ads.contains("started pre"));
        long cue = position();
        // The cue sits at 15 seconds, as the request test checks; the window from 14 to 16 allows
        // for when the position was read.
        assertTrue(String.valueOf(cue), cue >= 14 && cue <= 16);
        host.pass(3);
        // The content playhead does not move while the midroll plays.
        assertEquals(cue, position());
        host.passUntil(() -> ads.contains("ended mid"), 15);
        host.passUntil(() -> position() > cue + 1, 5);

        // Seeking back before the cue and playing past it again must not start the midroll a
        // second time.
        seek(10);
        host.passUntil(() -> position() >= 17, 10);
        assertEquals(1, count("started mid"));
    }

    @Test
    public void aSeekPastAnUnwatchedMidrollPlaysItOnce() throws Exception {
        start("mgid:arc:video:network.example:ads", true);
        host.passUntil(() -> host.player.getContentPlayer().isPlaying(), 5);
        host.passUntil(() -> position() >= 2, 5);
        // Jumping from about 2 s to 25 s passes the unwatched cue at 15, so the midroll plays
        // first.
        seek(25);
        host.passUntil(() -> ads.contains("ended mid"), 20);
        host.passUntil(() -> host.player.getContentPlayer().isPlaying(), 3);
        seek(5);
        // Going back to 5 and then forward to 20 crosses the cue again, yet the count must stay at
        // one.
        seek(20);
        host.pass(2);
        assertEquals(1, count("started mid"));
    }

    @Test
    public void noAdPlaysDuringTheHolidayAfterAnAd() throws Exception {
        start("mgid:arc:video:network.example:ads", false);
        host.passUntil(() -> ads.contains("ended pre"), 20);
        assertTrue(new File(app.getCacheDir(), "adHolidayTimerCache").isFile());
        host.passUntil(() -> position() >= 2, 5);
        // 20 s is past the cue, yet the holiday keeps the midroll from starting.
        seek(20);
        host.pass(3);
        assertFalse(ads.contains("started mid"));
    }

    @Test
    public void aTimedOutRequestLetsTheContentPlayWithoutAds() throws Exception {
        // Static, so the finally block sets it back to 0 to keep it from reaching later tests in
        // the same process.
        tv.freewheel.a.c_2.responseDelayMs = 20_000;
        try {
            start("mgid:arc:video:network.example:ads", false);
            host.passUntil(() -> host.events.contains("didEncounterError:" + FreewheelComponent.freewheelError), 20);
            host.passUntil(() -> position() >= 2, 5);
            assertTrue(ads.isEmpty());
        } finally {
            tv.freewheel.a.c_2.responseDelayMs = 0;
        }
    }

    @Test
    public void theRequestCarriesTheKeyValuesAndASlotPerCuePoint() throws Exception {
        AdManager manager = start("mgid:arc:video:network.example:ads", false);
        host.passUntil(() -> ads.contains("started pre"), 5);
        tv.freewheel.a.c_2 request = manager.getSlots().getValue().getContext().getContext();
        assertEquals("test-player", request.keyValues.get("_fw_did_google_advertising_id"));
        assertEquals("true", request.keyValues.get("_vmn_ar"));
        assertFalse(request.keyValues.containsKey("_fw_ara"));
        // The config's transfer count divided by 1000 with integer division; 2,500,999 gives
        // "2500".
        assertEquals(String.valueOf(host.context.getConfig().getTransferCount() / 1000), request.c("desiredBitrate"));
        List<tv.freewheel.a.b.j> prerolls = request.d(request.a().ah());
        List<tv.freewheel.a.b.j> midrolls = request.d(request.a().ai());
        // The midroll's id is the clip's id behind the mid_ prefix that name strips, and its 15.0
        // matches the midroll test's window.
        assertEquals(1, prerolls.size());
        assertEquals("pre", prerolls.get(0).a());
        assertEquals(1, midrolls.size());
        assertEquals("mid_mgid:arc:clip:network.example:ads", midrolls.get(0).a());
        assertEquals(15.0, midrolls.get(0).A_(), 0.01);
    }
}
