/*
 * Follows player events to keep a snapshot of playback (state, current item, ad flag, live flag)
 * and to switch screen-on and audio focus through a PlaybackAudioController built from the
 * activity. Item start, ad end, ad play and play activate it; error, item end, ad stop and stop
 * deactivate it; most other callbacks only log. Getters expose the snapshot to callers.
 */
package com.quadafen.android.me.video;

import android.app.Activity;

import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.util2.PlayerException;

import timber.log.Timber;

public class PlaybackStateListener extends ContentItemListener {

    /**
     * Changed only by didPlay and didStop, so it stays NONE until the first play event.
     */
    private PlaybackState playbackState = PlaybackState.NONE;
    /**
     * Set on load and nulled on unload, so getCurrentItem returns null between items.
     */
    private ContentItem contentItem;
    final PlaybackAudioController audioController;
    /**
     * True from didBeginAds until didEndAds; ad-instance callbacks leave it alone.
     */
    private boolean adPlaying;
    /**
     * Holds isLive() of the last loaded item and is not cleared on unload.
     */
    private boolean contentFlag;

    public PlaybackStateListener(Activity activity) {
        audioController = new PlaybackAudioController(activity);
    }

    @Override
    public void didEncounterError(PlayerException e) {
        Timber.e(e, "Player encountered error");
        // Errors release the screen-on flag and audio focus so a failed player does not keep them
        // held.
        audioController.setPlaybackActive(false);
    }

    @Override
    public void didLoadContentItem(ContentItem contentItem) {
        Timber.d("didLoadContentItem");
        this.contentItem = contentItem;
        this.contentFlag = contentItem.isLive();
    }

    @Override
    public void didUnloadContentItem(ContentItem contentItem) {
        Timber.d("didUnloadContentItem");
        this.contentItem = null;
    }

    @Override
    public void didStartContentItem(ContentItem contentItem) {
        Timber.d("didStartContentItem");
        audioController.setPlaybackActive(true);
    }

    @Override
    public void didEndContentItem(ContentItem contentItem, boolean completePlay) {
        Timber.d("didEndContentItem");
        // Fires whether or not the item completed, releasing audio either way.
        audioController.setPlaybackActive(false);
    }

    @Override
    public void didBeginAds(ContentItem contentItem, String contentSessionId) {
        Timber.d("didBeginAds");
        adPlaying = true;
    }

    @Override
    public void didEndAds(ContentItem contentItem, String contentSessionId, boolean adPlayingAfterAds) {
        Timber.d("didEndAds");
        // Reactivates playback after ads, requesting focus again even if didPlayAd already did.
        audioController.setPlaybackActive(true);
        adPlaying = false;
    }

    @Override
    public void didBeginAdInstance(ContentItem contentItem, String adInstanceId, String contentSessionId) {
        Timber.d("didBeginAdInstance");
    }

    @Override
    public void didEndAdInstance(ContentItem contentItem, String adInstanceId, String contentSessionId, boolean manual) {
        Timber.d("didEndAdInstance");
    }

    @Override
    public void didProgressAd(long startPosition, long startedAt) {
        Timber.d("didProgressAd");
    }

    @Override
    public void didPlayAd(long elapsedTime) {
        Timber.d("didPlayAd");
        // Ad play and stop switch audio focus just like content, independent of the adPlaying
        // flag.
        audioController.setPlaybackActive(true);
    }

    @Override
    public void didStopAd(long elapsedTime) {
        Timber.d("didStopAd");
        audioController.setPlaybackActive(false);
    }

    @Override
    public void didUnloadClip(ContentItem contentItem, MediaItem clip) {
        Timber.d("didUnloadClip");
    }

    @Override
    public void didLoadClip(ContentItem contentItem, MediaItem clip) {
        Timber.d("didLoadClip");
    }

    @Override
    public void didStartClip(ContentItem contentItem, MediaItem clip) {
        Timber.d("didStartClip");
    }

    @Override
    public void didEndClip(ContentItem contentItem, MediaItem clip, boolean userInterrupt) {
        Timber.d("didEndClip");
    }

    @Override
    public void didStall(PlayheadPosition position) {
        Timber.d("didStall");
    }

    @Override
    public void didEndStall(PlayheadPosition position) {
        Timber.d("didEndStall");
    }

    @Override
    public void didPlay(PlayheadPosition position) {
        Timber.d("didPlay");
        // Play and stop are the only events that change playbackState; stalls and seeks leave it
        // as it was.
        playbackState = PlaybackState.PLAYING;
        audioController.setPlaybackActive(true);
    }

    @Override
    public void didStop(PlayheadPosition position) {
        Timber.d("didStop");
        playbackState = PlaybackState.STOPPED;
        audioController.setPlaybackActive(false);
    }

    @Override
    public void willSeek(PlayheadInterval playheadInterval) {
        Timber.d("willSeek");
    }

    @Override
    public void didSeek(PlayheadInterval playheadInterval) {
        Timber.d("didSeek");
    }

    @Override
    public void didProgress(PlayheadInterval playheadInterval) {
    }

    @Override
    public void didSeeTemporalTag(PlayheadPosition position, String event, byte[] data) {
        Timber.d("didSeeTemporalTag");
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    public ContentItem getCurrentItem() {
        return contentItem;
    }

    public boolean isAdPlaying() {
        return adPlaying;
    }

    public boolean isContentFlag() {
        return contentFlag;
    }
}
