/*
 * Fires Media Gen tracking beacons as playback moves on. onItemChanged sorts each clip's beacons
 * into two sets. Beacons with a numeric or end-relative start time go into clipBeacons, and each
 * gets a ConditionalEventDispatcher listener keyed to that playhead position. Beacons with an
 * elapsed value go into progressBeacons and are checked against played time by the listener the
 * constructor binds to the controller. Both paths end in sendBeacon, which fills the URL template,
 * drops the beacon from its pending set and queues executeRequest on the task runner. Unloading an
 * item clears both sets and closes the dispatcher.
 */
package com.quadafen.android.player.beacon;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.Beacon;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadEventType;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.android.player.session.ConditionalEventDispatcher;
import com.quadafen.async.TaskRunner;
import com.quadafen.function.Optional;
import com.quadafen.log.Log2;
import com.quadafen.net.HttpClient;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.UncheckedException;
import com.quadafen.util2.UriTemplate;
import com.quadafen.util2.Utils2;

import java.net.URI;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * This plugin intercepts Media Gen beacon calls and reports them. Specifically it handles the following beacons
 * with no attempt to fire in a particular order with other beacons:
 * <ul>
 * <li>beacons fired for a particular number of seconds in</li>
 * <li>beacons fired x seconds before the end of a clip</li>
 * </ul>
 * A beacon whose start attribute is 'swf' or which has a type is not fired.
 */
public class MediaGenBeaconReporter extends BasePlayerFeature.NoOpFeatureListener {
    /**
     * Matches the literal prefix "end-"; removing it from a start time such as "end-5" leaves "5",
     * the seconds before the end.
     */
    private static final Pattern endPattern = Pattern.compile("end-", Pattern.LITERAL);

    @NonNull
    private final String logTag = Utils2.describe(this);
    /**
     * Sets of beacons that are yet to fire for a given content item.
     */
    @NonNull
    final Set<Beacon> progressBeacons;
    /**
     * Start-time beacons still pending for the current item; each has a dispatcher listener from
     * onItemChanged, and sendBeacon removes it when it fires.
     */
    @NonNull
    final Set<Beacon> clipBeacons;
    /**
     * Playhead events used by the Media Gen Beacon Reporter.
     */
    @NonNull
    private final VideoPlaybackController playerEvents;
    /**
     * Controller accessible state used for the beacon reporter.
     */
    @NonNull
    private final AndroidPlayerContext playerContext;
    /**
     * Request queue used for firing requests off to the beacon server.
     */
    @NonNull
    private final TaskRunner requestQueue;
    /**
     * HTTP client used to send the beacon requests.
     */
    @NonNull
    private final HttpClient httpClient;
    @NonNull
    private final String packageName;
    /**
     * Rebuilt on each onItemChanged; closed when the item unloads and when the reporter closes.
     */
    @Nullable
    ConditionalEventDispatcher beaconSession;

    public MediaGenBeaconReporter(@NonNull final VideoPlaybackController playerEvents, @NonNull final AndroidPlayerContext playerContext) {
        // Both sets are read and changed by playback callbacks and by sendBeacon tasks run on the
        // executor, hence the synchronized wrappers.
        this.progressBeacons = Collections.synchronizedSet(new HashSet<>());
        this.clipBeacons = Collections.synchronizedSet(new HashSet<>());
        this.playerEvents = playerEvents;
        this.playerContext = playerContext;
        this.requestQueue = playerContext.getExecutor();
        this.httpClient = playerContext.getCache();
        this.packageName = playerContext.getApplication().getPackageName();

        // Tracks how long the current clip has actually played, which is what elapsed beacons are
        // measured against.
        playerEvents.bind(new ContentItemListener() {
            private long playedMillis;
            private ContentItem currentItem;
            private MediaItem currentClip;

            @Override
            public void didLoadContentItem(ContentItem contentItem) {
                playedMillis = 0;
                currentItem = contentItem;
            }

            @Override
            public void didStartClip(ContentItem contentItem, MediaItem clip) {
                // Starting a clip resets the count, so elapsed values are timed from the start of
                // the current clip rather than of the whole item.
                playedMillis = 0;
                currentClip = clip;
            }

            @Override
            public void didProgress(PlayheadInterval interval) {
                if (currentItem != null) {
                    // only need to track what has been played for elapsed beacons
                    long fromPos = interval.getFrom().toAbsolute(currentItem).timeIn(TimeUnit.MILLISECONDS);
                    // Summing to minus from per interval counts only the spans reported as played;
                    // e.g. intervals 0–500 ms and 500–1200 ms give 1200 ms.
                    long toPos = interval.getTo().toAbsolute(currentItem).timeIn(TimeUnit.MILLISECONDS);
                    playedMillis += toPos - fromPos;
                }
                // Iterating a synchronizedSet requires holding its lock by hand, otherwise a
                // concurrent add or remove can break the loop.
                synchronized (progressBeacons) {
                    for (Beacon b : progressBeacons) {
                        if (b.getElapsed().filter(this::hasPlayedFor).isPresent()) {
                            // Sending is deferred to the executor, so no request work happens
                            // while the set is locked; once sendBeacon has removed the beacon,
                            // later progress no longer matches it.
                            playerContext.getExecutor().submit(() -> sendBeaconForClip(b));
                        }
                    }
                }
            }

            private boolean hasPlayedFor(Long elapsedSeconds) {
                // Strictly greater: an elapsed value of 30 needs more than 30000 ms played, so
                // exactly 30000 ms does not yet fire.
                return playedMillis > elapsedSeconds * 1000L;
            }

            private void sendBeaconForClip(Beacon b) {
                // Reads currentClip when the task runs, not when it was queued.
                sendBeacon(currentClip, b);
            }

            @Override
            public void didUnloadContentItem(ContentItem contentItem) {
                playedMillis = 0;
                // Beacons left unfired for the unloaded item are dropped, and its dispatcher is
                // closed.
                progressBeacons.clear();
                clipBeacons.clear();
                if (beaconSession != null) {
                    beaconSession.close();
                }
            }
        });
    }

    @Override
    public MediaGenBeaconReporter getTarget() {
        return this;
    }

    @Override
    public void onItemChanged(AdSession session, AdSession.AdSessionListener listener) {
        ConditionalEventDispatcher.Builder clipBuilder = new ConditionalEventDispatcher.Builder();
        final ContentItem item = listener.getContentItem();
        for (final MediaItem clip : item.getClips()) {
            for (Beacon beacon : clip.getBeacons()) {
                // Only beacons with a start time and no elapsed value are scheduled by position; a
                // beacon with an elapsed value is tracked by played time below, whatever its start
                // time.
                if (beacon.getStartTime().isPresent() && !beacon.getElapsed().isPresent()) {
                    if ("swf".equals(beacon.getStartTime().get()) || beacon.getType().isPresent()) {
                        playerContext.getLogger().dispatch(PlayerException
                                .create(ErrorCode.GENERAL, session.getError())
                                .setSeverity(PlayerException.ErrorSeverity.NONFATAL)
                                .addMessage(String.format("Invalid beacon found: %s", beacon.toString())));
                        Log2.w(logTag, String.format("Invalid beacon found: %s", beacon.toString()));
                    } else {
                        clipBeacons.add(beacon);
                        try {
                            final long time;
                            if (beacon.getStartTime().get().startsWith("end")) {
                                if (clip.getDurationInLegacy(TimeUnit.MILLISECONDS).isPresent()) {
                                    // A bare "end" is treated as "end-0". Any other value starting
                                    // with "end" keeps its text, so one without the "end-" prefix
                                    // fails to parse and reaches the NumberFormatException
                                    // handler.
                                    String endTime = "end".equals(beacon.getStartTime().get()) ? "end-0" : beacon.getStartTime().get();
                                    // E.g. a 60000 ms clip with "end-5" gives 60000 - 1000 - 5000
                                    // = 54000 ms into the clip.
                                    time = clip.getDurationInLegacy(TimeUnit.MILLISECONDS).get()
                                            - 1_000 // excludes the final second of the clip
                                            - 1_000 * Long.parseLong(endPattern.matcher(endTime).replaceAll(""));
                                } else {
                                    playerContext.getLogger().dispatch(PlayerException
                                            .create(ErrorCode.GENERAL, session.getError())
                                            .setSeverity(PlayerException.ErrorSeverity.NONFATAL)
                                            .addMessage(String.format("No duration found for clip %s", clip.toString())));
                                    // Without a duration no end-relative time can be computed, so
                                    // no listener is added for this beacon.
                                    continue;
                                }
                            } else {
                                // Plain start times are whole seconds from the clip start, e.g.
                                // "10" becomes 10000 ms.
                                time = 1_000 * Long.parseLong(beacon.getStartTime().get());
                            }
                            // The time is in milliseconds within this clip; isBeaconDue maps it
                            // onto the item through the clip's index.
                            clipBuilder.addListener(position -> isBeaconDue(item, clip, time, position),
                                    interval -> sendBeaconOnProgress(clip, beacon, interval));
                        } catch (NumberFormatException e) {
                            Log2.e(logTag, String.format("Unable to add reporting beacon %s, invalid start time provided", beacon), e);
                            playerContext.getLogger().dispatch(PlayerException
                                    .create(ErrorCode.GENERAL, e, session.getError())
                                    .setSeverity(PlayerException.ErrorSeverity.NONFATAL));
                        }
                    }
                }
                if (beacon.getElapsed().isPresent()) {
                    progressBeacons.add(beacon);
                }
            }
        }
        // Built after every clip is scanned, so one dispatcher holds the listeners for all clip
        // beacons of the item.
        beaconSession = clipBuilder.build();
        beaconSession.setPlayerSource(Optional.of(playerEvents));
    }

    /**
     * True when the interval covers the beacon's time in this clip, turned into an item position
     * by clip index, and the interval did not come from a seek, so seeking past a beacon does not
     * fire it.
     */
    static boolean isBeaconDue(ContentItem item, MediaItem clip, long time, PlayheadInterval interval) {
        return interval.contains(item, PlayheadPosition.ofIndexed(item.getClipIndex(clip), time, TimeUnit.MILLISECONDS))
                // seeks do not trigger the beacon
                && interval.getType() != PlayheadEventType.Seeked;
    }

    private void sendBeaconOnProgress(MediaItem clip, Beacon beacon, PlayheadInterval interval) {
        sendBeacon(clip, beacon);
    }

    /**
     * Ten random decimal digits with leading zeros kept, e.g. "0382715946"; it fills the ord
     * variable, so repeated sends of one beacon get differing URLs.
     */
    private static String randomCacheBuster() {
        StringBuilder sb = new StringBuilder(10);
        Random rand = new Random();
        for (int i = 0; i < 10; i++) {
            int digit = rand.nextInt(10);
            sb.append(digit);
        }
        return sb.toString();
    }

    private void sendBeacon(MediaItem clip, Beacon beacon) {
        // Iterate through the clip's beacons and submit a request for a matching pending beacon
        String uri = beacon.getUrl();
        // Beacons without a method are sent as GET.
        final String method = beacon.getMethod().orElse("GET");
        // Expansion happens on the calling thread; the queued task only sends the finished URI.
        final URI expandedUri = UriTemplate
                .of(uri)
                .expand(new HashMap<String, String>() {{
                    put("ref", packageName);
                    put("ord", randomCacheBuster());
                }});
        try {
            // remove returns true only for a still-pending progress beacon, so this branch claims
            // and sends it in one step.
            if (progressBeacons.remove(beacon)) {
                // Progress beacons do not depend on the clip, so they are sent even when no clip
                // is current or the clip has no beacons.
                requestQueue.submit(() -> executeRequest(method, expandedUri, beacon));
                return;
            }
            for (Beacon clipBeacon : clip.getBeacons()) {
                // Precedence groups this as (same instance and pending clip beacon) or pending
                // progress beacon; identity, not equals, ties the beacon to this clip's list.
                if (clipBeacon == beacon && clipBeacons.contains(beacon) || progressBeacons.contains(beacon)) {
                    requestQueue.submit(() -> executeRequest(method, expandedUri, beacon));
                    // Removing the fired beacon keeps a later matching interval from sending it
                    // again.
                    if (clipBeacons.contains(beacon)) {
                        clipBeacons.remove(beacon);
                    } else if (progressBeacons.contains(beacon)) {
                        progressBeacons.remove(beacon);
                    }
                }
            }
        } catch (UncheckedException e) {
            // Exceptions raised while queueing are reported as nonfatal and logged, and are not
            // passed on to the caller.
            playerContext.getLogger().dispatch(PlayerException
                    .create(ErrorCode.GENERAL, e)
                    .setSeverity(PlayerException.ErrorSeverity.NONFATAL));
            Log2.e(logTag, String.format("Failed to execute %s request for mediagen beacon to url %s", method, expandedUri), e);
        }
    }

    private void executeRequest(String method, URI expandedUri, Beacon beacon) {
        // Only an exact uppercase "POST" takes this branch; any other string, including "post",
        // goes through httpClient.method.
        if ("POST".equals(method)) {
            HttpClient.RequestBuilder requestBuilder = httpClient.post(expandedUri);

            // Each beacon prop becomes a request header, its value converted with toString.
            if (beacon.getProps().isPresent()) {
                for (String key : beacon.getProps().get().keySet()) {
                    requestBuilder.addHeader(key, beacon.getProps().get().get(key).toString());
                }
            }

            Log2.i(logTag, String.format("Attempting to execute post request for %s", beacon));
            requestBuilder.execute();
        } else {
            Log2.i(logTag, String.format("Attempting to execute %s request for %s", method, beacon));
            httpClient.method(method).setUri(expandedUri).execute();
        }
    }

    @Override
    public void close() {
        // Null until the first onItemChanged, so a reporter closed before any item loads has
        // nothing to close.
        if (beaconSession != null) {
            beaconSession.close();
        }
    }
}
