/*
 * Empty implementation of PlayerEventListener. The callbacks for errors, content items, ad breaks
 * and ad instances, clips, stalls, play and stop, seeks, progress and temporal tags all do
 * nothing. Most item and clip events come as two overloads, one taking a ContentItem and one
 * taking an AdSessionListener. A subclass that wants an event for both kinds must override both
 * overloads.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.util2.PlayerException;

/**
 * Not abstract, so it can also be created directly as a listener that ignores every event.
 */
public class ContentItemListener implements PlayerEventListener {
   @Override
   public void didEncounterError(PlayerException error) {
   }

   @Override
   public void didLoadContentItem(ContentItem state) {
   }

   /**
    * The AdSessionListener overloads receive the listener rather than its ContentItem. An override
    * can reach the item through getContentItem and the owning session through getSession.
    */
   @Override
   public void didLoadContentItem(AdSessionListener state) {
   }

   @Override
   public void didUnloadContentItem(ContentItem state) {
   }

   @Override
   public void didUnloadContentItem(AdSessionListener state) {
   }

   @Override
   public void didStartContentItem(ContentItem contentItem) {
   }

   @Override
   public void didStartContentItem(AdSessionListener state) {
   }

   @Override
   public void didEndContentItem(ContentItem state, boolean natural) {
   }

   @Override
   public void didEndContentItem(AdSessionListener state, boolean natural) {
   }

   /**
    * Ad break callbacks identify the break only by the breakId string, and ad instances by breakId
    * and instanceId together. Both are passed as received.
    */
   @Override
   public void didBeginAds(ContentItem state, String breakId) {
   }

   @Override
   public void didBeginAds(AdSessionListener itemSession, String breakId) {
   }

   @Override
   public void didEndAds(ContentItem state, String breakId, boolean natural) {
   }

   @Override
   public void didEndAds(AdSessionListener itemSession, String breakId, boolean natural) {
   }

   @Override
   public void didBeginAdInstance(ContentItem state, String breakId, String instanceId) {
   }

   @Override
   public void didBeginAdInstance(AdSessionListener itemSession, String breakId, String instanceId) {
   }

   @Override
   public void didEndAdInstance(ContentItem state, String breakId, String instanceId, boolean natural) {
   }

   @Override
   public void didEndAdInstance(AdSessionListener itemSession, String breakId, String instanceId, boolean natural) {
   }

   /**
    * The ad timing callbacks carry bare long durations with no unit parameter and no item, unlike
    * the clip and item callbacks.
    */
   @Override
   public void didProgressAd(long elapsedDuration, long totalDuration) {
   }

   @Override
   public void didPlayAd(long duration) {
   }

   @Override
   public void didStopAd(long duration) {
   }

   @Override
   public void didLoadClip(ContentItem state, MediaItem clip) {
   }

   @Override
   public void didLoadClip(AdSessionListener itemSession, MediaItem clip) {

   }

   @Override
   public void didStartClip(ContentItem state, MediaItem clip) {
   }

   @Override
   public void didStartClip(AdSessionListener itemSession, MediaItem clip) {
   }

   @Override
   public void didEndClip(ContentItem state, MediaItem clip, boolean complete) {
   }

   @Override
   public void didEndClip(AdSessionListener itemSession, MediaItem clip, boolean complete) {
   }

   @Override
   public void didUnloadClip(ContentItem state, MediaItem clip) {
   }

   @Override
   public void didUnloadClip(AdSessionListener itemSession, MediaItem clip) {
   }

   /**
    * Stall, play and stop callbacks get a single PlayheadPosition, while seek and progress
    * callbacks get a PlayheadInterval.
    */
   @Override
   public void didStall(PlayheadPosition position) {
   }

   @Override
   public void didEndStall(PlayheadPosition position) {
   }

   @Override
   public void didPlay(PlayheadPosition position) {
   }

   @Override
   public void didStop(PlayheadPosition position) {
   }

   @Override
   public void willSeek(PlayheadInterval interval) {
   }

   @Override
   public void didSeek(PlayheadInterval interval) {
   }

   @Override
   public void didProgress(PlayheadInterval range) {
   }

   /**
    * The tag value arrives here as a raw byte array, whereas FeatureListener.onTemporalTag
    * receives it as a nullable Object.
    */
   @Override
   public void didSeeTemporalTag(PlayheadPosition position, String key, byte[] value) {
   }
}
