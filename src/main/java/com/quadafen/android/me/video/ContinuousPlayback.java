/*
 * Keeps a TV player moving on to further items from a play queue after each one finishes. start
 * registers a player listener, picks a data source URL from the feed's zones and, if one is found,
 * loads the queue with it and subscribes to the queue's item stream, whose items reach the
 * listener through onItemReady. When the player reports a completed item, the queue is asked for
 * the next one while continuous mode is on; otherwise the listener gets onQueueEmpty. The stream
 * completing or failing turns continuous mode off, and stop drops the subscription and the player
 * listener.
 */
package com.quadafen.android.me.video;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.common.base.Strings;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.feed.ScreenFeed;
import com.quadafen.android.me.models.feed.Zone;
import com.quadafen.android.me.repositories.PlayQueueRepo;
import com.quadafen.android.me.repositories.specs.PlayableUrlSpec;
import com.quadafen.android.me.subscriptions.Subscriptions;
import com.quadafen.android.me.tv.video.TVPlayerController;
import com.quadafen.android.player.ContentItemListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.api.PlayerEventListener;

import java.util.List;

import timber.log.Timber;
import rx.Observer;
import rx.Subscription;

public class ContinuousPlayback {

  private final TVPlayerController tvController;
  private final PlayerEventListener playerListener;
  private final PlayQueueRepo playQueue;
  private final ContinuousPlaybackListener listener;
  /**
   * True only while a data source was found and the item stream has neither completed nor failed;
   * it decides between requestNext and onQueueEmpty.
   */
  private boolean continuous;
  private Observer<PlayableItem> playbackObserver;
  private Subscription subscription;

  public ContinuousPlayback(TVPlayerController tvController, PlayQueueRepo playQueue,
      ContinuousPlaybackListener listener) {
    this.tvController = tvController;
    this.playQueue = playQueue;
    this.listener = listener;
    this.playerListener = createPlaybackListener();
  }

  public final void start(ScreenFeed feed, PlayableItem currentItem,
      String nextFeedZoneId) {
    tvController.addListener(playerListener);
    String source = resolveDataSource(feed, currentItem, nextFeedZoneId);
    // A null source, for example an unmatched zone id or an empty zone list, leaves continuous
    // mode off, so a finished item triggers onQueueEmpty.
    setContinuous(source != null);
    if (isContinuous()) {
      PlayableUrlSpec spec =
          new PlayableUrlSpec().withUrl(source).setPlayableItem(currentItem);
      // The observer must exist before loadContinuousItem subscribes it.
      createObserver();
      loadContinuousItem(spec);
    }
  }

  private PlayerEventListener createPlaybackListener() {
    return new ContentItemListener() {
      @Override
      public void didEndContentItem(ContentItem item, boolean playbackCompleted) {
        // Items that end without playbackCompleted being true neither advance the queue nor notify
        // the listener.
        if (playbackCompleted) {
          playNextOrFallback();
        }
      }
    };
  }

  private void playNextOrFallback() {
    if (isContinuous()) {
      playQueue.requestNext();
    } else {
      listener.onQueueEmpty();
    }
  }

  private void createObserver() {
    playbackObserver = new Observer<PlayableItem>() {
      @Override
      public void onNext(PlayableItem item) {
        onItem(item);
      }

      @Override
      public void onCompleted() {
        Timber.i("Received last item for continuous playback.");
        setContinuous(false);
      }

      @Override
      public void onError(Throwable e) {
        Timber.d("Received error in continuous playback.");
        setContinuous(false);
      }

      private void onItem(PlayableItem item) {
        Timber.i("Start playing new item in continuous playback: " + item.getId());
        listener.onItemReady(item);
      }
    };
  }

  private void loadContinuousItem(PlayableUrlSpec spec) {
    if (spec != null) {
      playQueue.load(spec);
    }
    // Subscribes on a new thread and delivers onNext, onCompleted and onError on the Android main
    // thread, so listener callbacks run on the UI thread.
    subscription =
        playQueue.observeItems().subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(playbackObserver);
  }

  public boolean isContinuous() {
    return continuous;
  }

  private void setContinuous(boolean value) {
    continuous = value;
  }

  @Nullable
  private String findDataSource(List<Zone> zones, String nextFeedZoneId) {
    String source = null;
    if (zones != null) {
      for (Zone zone : zones) {
        if (zone.getId().equals(nextFeedZoneId)) {
          source = zone.getDataSource();
          break;
        }
      }
    }
    return source;
  }

  /**
   * Example: with nextFeedZoneId "z2", the zone whose id equals "z2" supplies the source, or null
   * if none matches; with no id and no current item, the first zone's source is used; with no id
   * but a current item, the result is null.
   */
  private String resolveDataSource(@NonNull ScreenFeed feed, @Nullable PlayableItem item,
      @Nullable String nextFeedZoneId) {
    String ds = null;
    List<Zone> zones = feed.getScreen().getZonesFromWrapper();
    if (!Strings.isNullOrEmpty(nextFeedZoneId)) {
      ds = findDataSource(zones, nextFeedZoneId);
    } else if (item == null) {
      if (zones != null && !zones.isEmpty()) {
        Zone zone = zones.get(0);
        ds = zone.getDataSource();
      }
    }
    return ds;
  }

  public void stop() {
    Subscriptions.unsubscribeAll(subscription);
    tvController.removeListener(playerListener);
  }

  public interface ContinuousPlaybackListener {

    void onQueueEmpty();

    void onItemReady(PlayableItem item);
  }
}
