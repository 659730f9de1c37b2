/*
 * Drives the TV app through TvHost against the content server and checks playback from the
 * outside: remote keys go in through TvHost.press, the player's clock is moved with RealTime.pass,
 * and the player is read back through TvHost.player. The media session is reached by reflection,
 * from the playback fragment's controller down to the compat session's implementation, to read
 * what it published. Every test first plays Episode 1 with playEpisodeOne; the helpers that read
 * the player or the session only hold while the playback screen shows.
 */
package com.quadafen.android.me.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.RealTime;
import com.quadafen.android.me.AppHost;
import com.quadafen.android.me.models.contentitems.EpisodeItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.tv.ui.fragments.TvPlaybackFragment;
import com.quadafen.android.me.tv.video.MediaSessionController;
import com.quadafen.android.me.video.PlaybackUtils;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.clip.ContentItem;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import server.ContentServer;

/**
 * A playable card selected with the remote plays full screen, with its media session, on through
 * its zone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
public class TvPlaybackTest {
    /**
     * JUnit 4 builds a new instance for each test method, so each test starts its own server and
     * app in the constructor and stops the server in stop().
     */
    private final ContentServer server;
    private final Activity activity;

    /**
     * The server must run before TvHost.start, since start waits for cards the app fetches from
     * it; the wait for "Episode 1" then makes sure the row the tests navigate is filled.
     */
    public TvPlaybackTest() throws Exception {
        server = new ContentServer(new File("stubs/server/data")).start(ContentServer.PORT);
        activity = TvHost.start();
        AppHost.await(() -> AppHost.find(activity.getWindow().getDecorView(), "Episode 1") != null);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Moves the app's clock one second at a time, with a short real pause after each step, so
     * pass(8) moves the playhead about eight seconds.
     */
    private void pass(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds; i++) {
            RealTime.pass(player(), Duration.ofSeconds(1));
            Thread.sleep(50);
        }
    }

    private VideoPlaybackController player() {
        return TvHost.player(activity);
    }

    /**
     * Gives "" while no item is loaded, which lets a wait on !playing().isEmpty() catch the moment
     * the next item arrives.
     */
    private String playing() {
        return player().getCurrentContentItem().map(ContentItem::getContentId).map(id -> id.getMgid()).orElse("");
    }

    /**
     * Gives -1 both when there is no item and while the playhead is unknown, so loops on
     * position() < 1 keep advancing the clock until real progress shows.
     */
    private long position() {
        return player().getCurrentContentItem().map(item -> {
            try {
                return player().getPlayheadPosition().toAbsolute(item).timeIn(TimeUnit.SECONDS);
            } catch (NullPointerException loading) {
                // The playhead is not known yet while the item loads.
                return -1L;
            }
        }).orElse(-1L);
    }

    /** The playback screen's media session controller. */
    private MediaSessionController controller() throws ReflectiveOperationException {
        // The cast fails unless the playback fragment is the top one, so this is only called after
        // playEpisodeOne.
        TvPlaybackFragment fragment = (TvPlaybackFragment) ((android.support.v4.app.FragmentActivity) activity)
                .getSupportFragmentManager().findFragmentById(android.R.id.content);
        Field controller = TvPlaybackFragment.class.getDeclaredField("mediaSession");
        controller.setAccessible(true);
        return (MediaSessionController) controller.get(fragment);
    }

    private MediaSessionCompat session() throws ReflectiveOperationException {
        Field session = MediaSessionController.class.getDeclaredField("mediaSession");
        session.setAccessible(true);
        return (MediaSessionCompat) session.get(controller());
    }

    /** The metadata the session published (Robolectric's controllers do not read it back). */
    private static MediaMetadataCompat metadata(MediaSessionCompat session) {
        try {
            Field impl = MediaSessionCompat.class.getDeclaredField("mImpl");
            impl.setAccessible(true);
            Object published = impl.get(session);
            // The field may be declared on a superclass of the implementation, so each class up
            // the chain is searched; a field that is found but still unset gives null, which the
            // awaits on metadata(session) != null rely on.
            for (Class<?> type = published.getClass(); type != null; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (field.getName().equals("mMetadata")) {
                        field.setAccessible(true);
                        return (MediaMetadataCompat) field.get(published);
                    }
                }
            }
            throw new AssertionError("No metadata field");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Selects the Latest Episodes row's first card, Episode 1, and waits for it to play. */
    private void playEpisodeOne() throws Exception {
        // Right then down lands on the Latest Episodes row's first card; center selects it.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.await(() -> player() != null && playing().endsWith("e101"));
        // At most 20 one-second steps, stopping as soon as the playhead reaches 1 s, so later
        // checks see a playing item and not a loading one.
        for (int i = 0; i < 20 && position() < 1; i++) {
            pass(1);
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aSelectedEpisodePlaysToItsEndAndTheNextOneFollows() throws Exception {
        playEpisodeOne();
        // The controls row shows the progress bar, the position and the duration.
        assertTrue(activity.findViewById(R.id.playback_progress).getHeight() > 0);
        pass(1);
        // The label trails the player, so this waits until it matches, e.g. position 5 s gives
        // "00:05".
        AppHost.await(() -> text(R.id.current_time).equals(DateUtils.formatElapsedTime(position())));
        assertEquals("01:00", text(R.id.total_time));
        View nowPlaying = AppHost.find(activity.getWindow().getDecorView(), "Now playing");
        assertTrue(nowPlaying.isShown());
        // Center on the playing screen pauses; play-pause then resumes before the skip is checked.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(!player().getPlayWhenReady());
        TvHost.press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        long before = position();
        // Right during playback skips ahead; one more second passes, so the position must be at
        // least ten seconds past before.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        pass(1);
        assertTrue(position() >= before + 10);
        // Up to 70 seconds, enough to run past the one-minute total shown, stopping once the
        // current item is no longer e101.
        for (int i = 0; i < 70 && playing().endsWith("e101"); i++) {
            pass(1);
        }
        // The next episode loads as the server answers, in real time.
        RealTime.await(() -> !playing().isEmpty());
        assertEquals("mgid:arc:episode:network.example:e102", playing());

        activity.onBackPressed();
        AppHost.await(() -> player() == null);
    }

    @Test
    public void aLeftEpisodeIsAResumeCardOnTheMeScreenAndResumesWhereItWasLeft() throws Exception {
        playEpisodeOne();
        // Eight more seconds give a resume point clearly past the start.
        pass(8);
        long left = position();
        activity.onBackPressed();
        AppHost.await(() -> player() == null);

        // Left, down, down and center reach the Me screen, where the left episode should show
        // under Continue Watching.
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_LEFT);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.await(() -> AppHost.find(activity.getWindow().getDecorView(), "Continue Watching") != null);
        View card = AppHost.find(activity.getWindow().getDecorView(), "Episode 1");
        assertTrue(card != null && card.isShown());
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_RIGHT);
        TvHost.press(activity, KeyEvent.KEYCODE_DPAD_CENTER);
        AppHost.await(() -> player() != null && playing().endsWith("e101"));
        for (int i = 0; i < 20 && position() < 1; i++) {
            pass(1);
        }
        // Resuming may land slightly off the left point: for left = 9 any position from 8 to 12
        // passes.
        assertTrue(position() + " after " + left, position() >= left - 1 && position() <= left + 3);
    }

    @Test
    public void theMediaSessionFollowsThePlayerWithTheItemsMetadata() throws Exception {
        playEpisodeOne();
        MediaSessionCompat session = session();
        assertTrue(session.isActive());
        assertEquals(PlaybackStateCompat.STATE_PLAYING, session.getController().getPlaybackState().getState());
        // The actions are a bit mask; exact equality means play, pause and play-pause are offered
        // and nothing else.
        assertEquals(PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE,
                session.getController().getPlaybackState().getActions());
        AppHost.await(() -> metadata(session) != null);
        MediaMetadataCompat metadata = metadata(session);
        assertEquals("mgid:arc:episode:network.example:e101", metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID));
        assertEquals("Night Shift", metadata.getString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE));
        assertEquals("Episode 1", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals(1320000, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertTrue(metadata.getBitmap(MediaMetadataCompat.METADATA_KEY_ART) != null);

        TvHost.press(activity, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        pass(1);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, session.getController().getPlaybackState().getState());
        // A paused state publishes a speed of 0.
        assertEquals(0f, session.getController().getPlaybackState().getPlaybackSpeed(), 0f);
        activity.onBackPressed();
        AppHost.await(() -> player() == null);
        // After leaving the screen the session is accepted either inactive or still paused.
        assertTrue(!session.isActive() || session.getController().getPlaybackState().getState() == PlaybackStateCompat.STATE_PAUSED);
    }

    @Test
    public void anItemWithoutArtOrDurationIsPublishedWithThePlayersDuration() throws Exception {
        playEpisodeOne();
        MediaSessionCompat session = session();
        AppHost.await(() -> metadata(session) != null);
        // An item with only an id, no art and no duration, is pushed straight to the session
        // controller.
        PlayableItem bare = new EpisodeItem();
        bare.setId("mgid:arc:episode:network.example:bare");
        controller().updateMetadata(bare);
        // Waits for the bare item's id, so the checks below read its metadata and not Episode 1's.
        AppHost.await(() -> bare.getId().equals(metadata(session).getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID)));
        // With no duration of its own, the published duration must equal the player's current
        // item's length as PlaybackUtils.getMillisOrNegative gives it.
        assertEquals(PlaybackUtils.getMillisOrNegative(player().getCurrentContentItem()),
                metadata(session).getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        assertTrue(metadata(session).getBitmap(MediaMetadataCompat.METADATA_KEY_ART) == null);
    }
}
