/*
 * Contract for a player feature. A feature may create a per-player FeatureListener session, names
 * the feature classes it depends on, and resolves its typed target T from a player. The session
 * listener receives clip, item, playback, seek, progress, temporal-tag and view callbacks and
 * exposes the target through getTarget. Both the feature and its listener are Disposable.
 */
package com.quadafen.android.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Disposable;

import java.util.Set;

public interface PlayerFeature<T> extends Disposable {
   /**
    * Nullable, so a feature may return null instead of a session for a given player.
    */
   @Nullable
   FeatureListener<T> createSession(@NonNull VideoPlaybackController player, @NonNull PlayerEventListener context, @NonNull PluginManager dispatcher);

   @NonNull
   Set<Class<? extends PlayerFeature<?>>> getDependencies();

   /**
    * BasePlayerFeature implements this by casting the player to VideoPlaybackController and
    * mapping the session found for the feature to its target.
    */
   @NonNull
   Optional<T> resolve(@NonNull com.quadafen.android.player.api.Player session);

   public interface FeatureListener<T> extends Disposable {
      void onClipLoaded(@NonNull ContentItem itemSession, @NonNull MediaClip clip);

      void onSessionUpdated(@NonNull ContentSession sessionState);

      /**
       * nextSession is the only parameter here without a nullness annotation.
       */
      void onItemChanged(@NonNull AdSession itemSession, AdSessionListener nextSession);

      void onClipStarted(@NonNull ContentItem itemSession, @NonNull ContentSession.Builder clipSession);

      void onViewAttached(@NonNull Optional<? extends View> view);

      void onPlayStateChanged(@NonNull ContentItem itemSession, boolean playing);

      void onPlayingChanged(boolean playing);

      void onSeekRequested(PlayheadInterval interval);

      void onClipEnded(@NonNull ContentItem itemSession, @NonNull MediaClip clip, boolean naturalEnd);

      void onTemporalTag(@NonNull String key, @Nullable Object value);

      void onProgress(@NonNull PlayheadInterval range);

      /**
       * NonNull: a listener must always be able to produce its target, because resolve maps the
       * session straight to this value.
       */
      @NonNull
      T getTarget();

      void onRelease();
   }
}
