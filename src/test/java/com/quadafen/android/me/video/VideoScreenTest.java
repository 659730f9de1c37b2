/*
 * Robolectric tests on the full app set up by AppPlayback, each starting from a tapped item or
 * drawer entry and stepping the simulated clock until the video screen reaches the state under
 * test. They cover an episode played to its end and the back press, the title panel and tabs
 * scrolling with the related list, audio focus and keep-screen-on while playing, the live screen's
 * full-screen toggle, the up-next snipe and continuous play, continue-watching progress and
 * resume, a preroll's learn-more link, and the play queue's paging through the stub server.
 */
package com.quadafen.android.me.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.AppHost;
import com.quadafen.android.me.models.contentitems.EpisodeItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.net.VolleyRequestQueue;
import com.quadafen.android.me.repositories.ContinueWatchingRepo;
import com.quadafen.android.me.repositories.PlayQueueRepo;
import com.quadafen.android.me.repositories.specs.PlayableUrlSpec;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.clip.PlayheadPosition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import server.ContentServer;

/**
 * An item tapped in the app plays in its video screen, on the app's player context with its
 * plugins: its controls, the live screen, continuous playback, continue watching and ads.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoScreenTest extends AppPlayback {
    public VideoScreenTest() throws Exception {
    }

    /** Seeks the paused player, again until the seek has taken (one made while it settles is lost). */
    private void seek(VideoPlaybackController player, long millis) throws InterruptedException {
        // Retries while the whole-second position, times 1000, is 1000 ms or more off the target,
        // at most five times. For a 40000 ms target, 39 s gives a gap of 1000 and retries, 40 s
        // gives 0 and stops; with no item position() is -1, so the gap stays large.
        for (int i = 0; i < 5 && Math.abs(position() * 1000 - millis) >= 1000; i++) {
            player.seek(PlayheadPosition.ofAbsolute(millis, TimeUnit.MILLISECONDS));
            pass(1);
            Thread.sleep(100);
        }
        assertTrue(Math.abs(position() * 1000 - millis) < 1000);
    }

    @Test
    public void aTappedEpisodePlaysToItsEndAndBackStopsIt() throws Exception {
        tap("Episode 1");
        VideoPlaybackController player = playing("Episode 1 of season 2.");
        // Waits past two seconds with playWhenReady still set, so the controls are checked on a
        // running item.
        passUntil(() -> position() >= 2 && player.getPlayWhenReady(), 20);
        // The controls' time follows the playing item.
        TextView time = activity.findViewById(R.id.controls_current_time);
        passUntil(() -> {
            // The label rounds the playhead, the position truncates it.
            String shown = time.getText().toString();
            // The label must read 00:SS; substring(3) takes the seconds, allowed to differ from
            // position() by one.
            return shown.startsWith("00:") && Math.abs(Integer.parseInt(shown.substring(3)) - position()) <= 1;
        }, 3);
        // Up to 70 seconds for the item to end; exactly one play event and one end event for e101
        // are expected.
        passUntil(() -> events.size() >= 2, 70);
        assertEquals(List.of("playing", "ended mgid:arc:episode:network.example:e101"), events);
        assertTrue(engaged().containsAll(List.of("engage full_episode_start", "engage episode_completed")));

        activity.onBackPressed();
        AppHost.await(() -> !AppHost.player(root()).isPresent());
        // The player stops on its control thread.
        AppHost.await(() -> !(player.getPlayWhenReady() && player.getCurrentContentItem().isPresent()));
        // Besides the start and completion, the back press itself is logged.
        assertTrue(engaged().contains("engage back_button_player"));
        openFromDrawer("Continue Watching");
        AppHost.await(() -> find("Season 2, Episode 1") != null);
        // The episode ran to its end, so its continue-watching row shows at least 95 percent.
        assertTrue(((ProgressBar) activity.findViewById(R.id.progress_bar)).getProgress() >= 95);
    }

    @Test
    public void theTitlePanelAndTabsSlideUpWithTheRelatedList() throws Exception {
        tap("The Premiere");
        AppHost.await(() -> find("More like The Premiere") != null && find("Twelve contestants arrive.") != null);
        View meta = activity.findViewById(R.id.video_meta);
        // The tab strip and the list are looked up under the panel's parent, as its siblings.
        View tabs = ((View) meta.getParent()).findViewById(R.id.tab_strip);
        RecyclerView list = (RecyclerView) ((View) meta.getParent()).findViewById(R.id.grid);
        // The zone's first page is in, so the list reaches below the screen.
        AppHost.await(() -> list.getAdapter().getItemCount() > 2 && list.canScrollVertically(1));
        // Before any scroll the tabs start at the panel's bottom, and the first list child ends
        // exactly at the tabs' bottom.
        assertEquals(meta.getHeight(), tabs.getY(), 1);
        assertEquals(meta.getHeight() + tabs.getHeight(), list.getChildAt(0).getBottom());

        // Scrolling a whole list height moves the panel fully above the top, at minus its height,
        // and pins the tabs at 0.
        list.scrollBy(0, list.getHeight());
        assertEquals(-meta.getHeight(), meta.getY(), 1);
        assertEquals(0, tabs.getY(), 1);
    }

    @Test
    public void playingHoldsAudioFocusAndTheScreenAndPausingReleasesThem() throws Exception {
        tap("Episode 1");
        VideoPlaybackController player = playing("Episode 1 of season 2.");
        AudioManager audio = (AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Playing asked for lasting focus, points the volume keys at the music stream and keeps
        // the screen on.
        assertEquals(AudioManager.AUDIOFOCUS_GAIN, Shadows.shadowOf(audio).getLastAudioFocusRequest().durationHint);
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(activity.findViewById(R.id.controls_progress_bar).getHeight() > 0);
        ImageView playPause = activity.findViewById(R.id.controls_play_pause);
        // getCurrent gives the state drawable now shown, kept to compare by identity after
        // pausing.
        Drawable playingArt = playPause.getDrawable().getCurrent();

        playPause.performClick();
        // Pausing clears playWhenReady and returns the volume keys to the default stream; then the
        // icon changes and keep-screen-on is cleared.
        passUntil(() -> !player.getPlayWhenReady() && activity.getVolumeControlStream() == AudioManager.USE_DEFAULT_STREAM_TYPE, 3);
        passUntil(() -> playPause.getDrawable().getCurrent() != playingArt, 3);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Test
    public void theLiveScreenPlaysItsLiveItemAndGoesFullScreen() throws Exception {
        // The home feed must be in before the drawer is opened.
        AppHost.await(() -> find("The Premiere") != null);
        openFromDrawer("Live");
        VideoPlaybackController player = playing("The live channel.");
        assertTrue(player.getCurrentContentItem().getValue().isLive());
        assertEquals("mgid:arc:live:network.example:v1", player.getCurrentContentItem().getValue().getContentId().getMgid());

        // The first click goes full screen: sensor landscape, title and toolbar hidden, the
        // fullscreen UI flag set; the second click restores unspecified orientation and shows them
        // again.
        activity.findViewById(R.id.controls_full_screen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertFalse(activity.findViewById(R.id.video_title).isShown());
        assertFalse(activity.findViewById(R.id.toolbar).isShown());
        assertTrue((root().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        activity.findViewById(R.id.controls_full_screen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        assertTrue(activity.findViewById(R.id.video_title).isShown());
        assertTrue(activity.findViewById(R.id.toolbar).isShown());
    }

    @Test
    public void theNextItemOfTheZoneIsShownUpNextAndPlaysWhenThisOneEnds() throws Exception {
        tap("Episode 1");
        VideoPlaybackController player = playing("Episode 1 of season 2.");
        View snipe = activity.findViewById(R.id.up_next_snipe);
        // The snipe must appear within 70 seconds, naming the zone's next item, while at most the
        // play event has been recorded, so before e101 ends.
        passUntil(() -> snipe.getVisibility() == View.VISIBLE, 70);
        assertEquals("Episode 2", ((TextView) activity.findViewById(R.id.up_next_snipe_title)).getText().toString());
        assertTrue(events.isEmpty() || events.equals(List.of("playing")));

        passUntil(() -> events.contains("ended mgid:arc:episode:network.example:e101"), 10);
        // The next episode loads as the server answers, in real time.
        AppHost.await(() -> find("Episode 2 of season 2.") != null
                && player.getCurrentContentItem().map(item -> item.getContentId().getMgid()).orElse("").endsWith("e102"));
        passUntil(() -> position() >= 1, 10);
        // Once e102 is playing, the snipe is gone and continuous playback is logged.
        assertEquals("mgid:arc:episode:network.example:e102", player.getCurrentContentItem().getValue().getContentId().getMgid());
        assertEquals(View.GONE, snipe.getVisibility());
        assertTrue(engaged().contains("engage continuous_playback"));
    }

    @Test
    public void aWatchedItemIsListedToContinueAndResumesWhereItWasLeft() throws Exception {
        tap("Episode 2");
        VideoPlaybackController player = playing("Episode 2 of season 2.");
        long duration = PlaybackUtils.getMillisOrNegative(player.getCurrentContentItem());
        // Paused first, as seek() is written for a paused player.
        player.setPlayWhenReady(false);
        seek(player, duration / 3);
        activity.onBackPressed();

        openFromDrawer("Continue Watching");
        AppHost.await(() -> find("Season 2, Episode 2") != null);
        ProgressBar progress = activity.findViewById(R.id.progress_bar);
        // A third of the item shows as 33 percent on the row's bar.
        assertEquals(33, progress.getProgress());
        tap("Episode 2");
        playing("Episode 2 of season 2.");
        // Resumes near one third: from duration/3000 up to two seconds past it, so a 60000 ms item
        // would have to be between 20 and 22 seconds.
        passUntil(() -> position() >= duration / 3000, 5);
        assertTrue(position() < duration / 3000 + 3);
    }

    @Test
    public void savedProgressKeepsTwoDecimalsAndAWholePercentGainsATenth() throws Exception {
        tap("Episode 2");
        VideoPlaybackController player = playing("Episode 2 of season 2.");
        long duration = PlaybackUtils.getMillisOrNegative(player.getCurrentContentItem());
        ContinueWatchingRepo repo = new ContinueWatchingRepo();
        ContinueWatchProgress progress = new ContinueWatchProgress();
        PlayableItem item = new EpisodeItem();
        player.setPlayWhenReady(false);

        List<Float> saved = new ArrayList<>();
        // Saves at 0, a third and a quarter. Nothing is stored at 0, so null is recorded; a third
        // gives 33.33; an exact quarter, 25, gives 25.1, the tenth the test's name says a whole
        // percent gains.
        for (long at : new long[]{0, duration / 3, duration / 4}) {
            seek(player, at);
            progress.saveProgress(item, player, repo);
            saved.add(repo.getItems().isEmpty() ? null : repo.getItems().get(0).getProgress());
        }
        assertEquals(Arrays.asList(null, 33.33f, 25.1f), saved);
    }

    @Test
    public void aPrerollPlaysBeforeTheItemAndItsLearnMoreOpensTheBrowser() throws Exception {
        tap("Sneak Peek");
        AppHost.await(() -> AppHost.player(root()).isPresent());
        View learnMore = activity.findViewById(R.id.fw_learn_more);
        // Learn more shows within 30 seconds while the content player is not yet playing, so the
        // preroll runs ahead of the item.
        passUntil(learnMore::isShown, 30);
        assertFalse(player().getContentPlayer().isPlaying());

        learnMore.performClick();
        // The click starts a browser view intent whose URL carries adid=1.
        AppHost.await(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString(), browser.getDataString().contains("adid=1"));
    }

    @Test
    public void thePlayQueueGivesTheZonesNextItemsAcrossItsPagesAndThenEnds() throws Exception {
        // Drives PlayQueueRepo directly against the stub server's episodes zone, with e103 as the
        // current item.
        PlayQueueRepo queue = new PlayQueueRepo(new VolleyRequestQueue(RuntimeEnvironment.getApplication()));
        List<String> items = new CopyOnWriteArrayList<>();
        queue.observeItems().subscribe(item -> items.add(item.getShortId()), error -> items.add("error"), () -> items.add("end"));
        PlayableItem current = new EpisodeItem();
        current.setId("mgid:arc:episode:network.example:e103");
        queue.load(new PlayableUrlSpec().withUrl("http://localhost:" + ContentServer.PORT + "/feeds/zones/episodes").setPlayableItem(current));
        queue.requestNext();
        // The first request waits for the feed and yields e104; the seven after it give e105 to
        // e110 across the zone's pages and then completion, recorded as "end".
        AppHost.await(() -> items.size() == 1);
        for (int i = 0; i < 7; i++) {
            queue.requestNext();
        }
        assertEquals(List.of("e104", "e105", "e106", "e107", "e108", "e109", "e110", "end"), items);
    }
}
