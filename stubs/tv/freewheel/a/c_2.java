/* Stand-in for the FreeWheel ad SDK (an ad service: not served, not rebuilt), under the obfuscated names the app calls. Nothing is fetched from an ad server. */
package tv.freewheel.a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An ad context. submitRequest answers on the main looper: one slot per temporal slot added, one
 * ad in each, then request-complete. A played slot fires its started, impression, impression-end
 * and ended events by the clock, and pauses and resumes.
 */
public class c_2 implements tv.freewheel.a.b.a_2 {
    /** Seconds an ad lasts when its slot asks for no duration. */
    static final double DEFAULT_AD_DURATION = 10.0;
    /** How long the stand-in's ad server takes to answer, in ms; a test may slow it past the request's timeout. */
    public static long responseDelayMs = 0;

    /** Renderer state; the app only replaces it. */
    public Map r = new HashMap();

    final int networkId;
    final String server;
    final Context appContext;
    final tv.freewheel.a.b.d_2 constants = new tv.freewheel.a.b.d_2();
    final Handler main = new Handler(Looper.getMainLooper());
    /** The request's key-values, as the ad server receives them. */
    public final Map<String, String> keyValues = new LinkedHashMap<>();
    final Map<String, Object> parameters = new HashMap<>();
    final Map<String, List<tv.freewheel.a.b.h>> listeners = new HashMap<>();
    final List<Object[]> requestedSlots = new ArrayList<>();
    final List<Slot> slots = new ArrayList<>();
    String profile;
    String siteSection;
    String videoAsset;
    double videoDuration;
    int videoState;
    Activity activity;
    FrameLayout display;
    boolean submitted;
    boolean answered;

    public c_2(int networkId, String server, Context appContext, int unused) {
        this.networkId = networkId;
        this.server = server;
        this.appContext = appContext;
    }

    @Override public tv.freewheel.a.b.d_2 a() { return constants; }

    @Override public void a(String key, String value) { keyValues.put(key, value); }

    @Override
    public void a(String customId, String adUnit, double timePosition, String slotProfile, int sequence, double maxDuration,
            String signatureId, String compatibleDimensions, double minDuration) {
        requestedSlots.add(new Object[] {customId, adUnit, timePosition, maxDuration});
    }

    @Override
    public void a(String assetId, double duration, String location, int autoPlayType, int random, int networkId, int idType,
            int fallbackId, int durationType) {
        videoAsset = assetId;
        videoDuration = duration;
    }

    /** Sets the profiles. */
    public void a(String playerProfile, String defaultTemporalSlotProfile, String defaultVideoPlayerSlotProfile,
            String defaultSiteSectionSlotProfile) {
        profile = playerProfile;
    }

    /** Sets the site section. */
    public void a(String siteSectionId, int random, int networkId, int idType, int fallbackId) {
        siteSection = siteSectionId;
    }

    /** Sets a parameter. */
    public void a(String name, Object value, int level) { parameters.put(name, value); }

    /** Gets a parameter. */
    public Object c(String name) { return parameters.get(name); }

    /** Sets the activity the ads render for. */
    public void a(Activity activity) { this.activity = activity; }

    /** Registers the view the ads render in. */
    public void a(FrameLayout display) { this.display = display; }

    /** Sets the content video's state. */
    public void e(int state) { videoState = state; }

    /** Adds an event listener for an event type. */
    public synchronized void a(String eventType, tv.freewheel.a.b.h listener) {
        List<tv.freewheel.a.b.h> list = listeners.get(eventType);
        if (list == null) {
            listeners.put(eventType, list = new ArrayList<>());
        }
        list.add(listener);
    }

    /** Removes an event listener. */
    public synchronized void b(String eventType, tv.freewheel.a.b.h listener) {
        List<tv.freewheel.a.b.h> list = listeners.get(eventType);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** The slot with this custom id, or null. */
    public synchronized tv.freewheel.a.b.j a(String customId) {
        for (Slot slot : slots) {
            if (slot.customId.equals(customId)) {
                return slot;
            }
        }
        return null;
    }

    /** The slots of a time-position class, in the order they were added. */
    public synchronized List<tv.freewheel.a.b.j> d(int timePositionClass) {
        List<tv.freewheel.a.b.j> result = new ArrayList<>();
        for (Slot slot : slots) {
            if (slot.timePositionClass == timePositionClass) {
                result.add(slot);
            }
        }
        return result;
    }

    /** Submits the request; it fails with a timeout when the ad server takes longer than the given seconds. */
    public void c(int timeoutSeconds) {
        submitted = true;
        final long timeoutMs = timeoutSeconds * 1000L;
        if (responseDelayMs > timeoutMs) {
            main.postDelayed(() -> answer(false, "Request timed out after " + timeoutSeconds + " s"), timeoutMs);
        } else {
            main.postDelayed(() -> answer(true, null), responseDelayMs);
        }
    }

    void answer(boolean success, String message) {
        if (answered) {
            return;
        }
        answered = true;
        if (success) {
            synchronized (this) {
                int adId = 1;
                for (Object[] requested : requestedSlots) {
                    String customId = (String) requested[0];
                    int timeClass = "PREROLL".equals(requested[1]) ? constants.ah() : constants.ai();
                    double maxDuration = (Double) requested[3];
                    Slot slot = new Slot(customId, timeClass, (Double) requested[2]);
                    slot.ads.add(new e(this, adId++, maxDuration > 0 ? maxDuration : DEFAULT_AD_DURATION));
                    slots.add(slot);
                }
            }
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put(constants.bZ(), String.valueOf(success));
        if (!success) {
            data.put("message", message);
            data.put(constants.bG(), "_e_timeout");
            data.put(constants.bH(), message);
        }
        fire(constants.Q(), data);
    }

    /** Disposes the context: pending answers and slot events are dropped. */
    public void n() {
        answered = true;
        main.removeCallbacksAndMessages(null);
        synchronized (this) {
            listeners.clear();
        }
    }

    void fire(final String type, final HashMap<String, Object> data) {
        List<tv.freewheel.a.b.h> targets;
        synchronized (this) {
            List<tv.freewheel.a.b.h> list = listeners.get(type);
            targets = list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
        tv.freewheel.a.b.g event = new tv.freewheel.a.b.g() {
            @Override public String a() { return type; }
            @Override public HashMap<String, Object> b() { return data; }
        };
        for (tv.freewheel.a.b.h listener : targets) {
            listener.a(event);
        }
    }

    String clickUrl(int adId) {
        try {
            return server + "adid=" + adId + "&cr=" + URLEncoder.encode(server + "adid=" + adId + "&landing", "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** A slot: its ads play one after the other, each for its duration on the clock. */
    class Slot implements tv.freewheel.a.b.j {
        final String customId;
        final int timePositionClass;
        final double timePosition;
        final ArrayList<tv.freewheel.a.b.b_2> ads = new ArrayList<>();
        int current = -1;
        long remainingMs;
        long resumedAt;
        boolean playing;
        boolean ended;
        final Runnable endAd = this::endAd;

        Slot(String customId, int timePositionClass, double timePosition) {
            this.customId = customId;
            this.timePositionClass = timePositionClass;
            this.timePosition = timePosition;
        }

        @Override public String a() { return customId; }

        @Override public ArrayList<tv.freewheel.a.b.b_2> s() { return ads; }

        @Override public double A_() { return timePosition; }

        @Override public int B_() { return timePositionClass; }

        @Override
        public double q() {
            double total = 0;
            for (tv.freewheel.a.b.b_2 ad : ads) {
                total += ad.x();
            }
            return total;
        }

        /** Seconds of the slot played so far. */
        @Override
        public int r() {
            long played = 0;
            for (int i = 0; i < current && i < ads.size(); i++) {
                played += (long) (ads.get(i).x() * 1000);
            }
            if (current >= 0 && current < ads.size()) {
                long left = playing ? remainingMs - (SystemClock.uptimeMillis() - resumedAt) : remainingMs;
                played += (long) (ads.get(current).x() * 1000) - left;
            }
            return (int) (played / 1000);
        }

        /** The first ad starts once its media has loaded, this long after the slot starts. */
        static final long AD_LOAD_MS = 500;
        final Runnable firstAd = () -> startAd(0);
        boolean started;

        @Override
        public void k() {
            main.post(() -> {
                if (started || ended) {
                    return;
                }
                started = true;
                fire(constants.T(), eventData(null));
                main.postDelayed(firstAd, AD_LOAD_MS);
            });
        }

        void startAd(int index) {
            current = index;
            if (index >= ads.size()) {
                ended = true;
                fire(constants.U(), eventData(null));
                return;
            }
            e ad = (e) ads.get(index);
            remainingMs = (long) (ad.x() * 1000);
            fire(constants.aA(), eventData(ad));
            resume();
        }

        void resume() {
            playing = true;
            resumedAt = SystemClock.uptimeMillis();
            main.postDelayed(endAd, remainingMs);
        }

        void endAd() {
            playing = false;
            fire(constants.aY(), eventData((e) ads.get(current)));
            startAd(current + 1);
        }

        @Override
        public void o() {
            main.post(() -> {
                if (!playing && !ended && current >= 0) {
                    fire(constants.aB(), eventData((e) ads.get(current)));
                    resume();
                }
            });
        }

        @Override
        public void n() {
            main.post(() -> {
                if (playing) {
                    playing = false;
                    main.removeCallbacks(endAd);
                    remainingMs -= SystemClock.uptimeMillis() - resumedAt;
                    fire(constants.aN(), eventData((e) ads.get(current)));
                }
            });
        }

        @Override
        public void m() {
            main.post(() -> {
                playing = false;
                ended = true;
                main.removeCallbacks(firstAd);
                main.removeCallbacks(endAd);
            });
        }

        HashMap<String, Object> eventData(e ad) {
            HashMap<String, Object> data = new HashMap<>();
            data.put(constants.bs(), customId);
            if (ad != null) {
                data.put(constants.by(), ad.A());
            }
            return data;
        }
    }
}
