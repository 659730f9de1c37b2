/*
 * Base class for player features: it keeps the Application passed at construction, resolves a
 * feature's typed target from a player engine through VideoPlaybackController, and declares no
 * dependencies unless a subclass overrides getDependencies. createSession is left to subclasses.
 * Nested NoOpFeatureListener gives empty bodies for the event callbacks and leaves getTarget
 * abstract, so a session listener overrides only the events it handles and must supply the target.
 */
package com.quadafen.android.player;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.AdSession.AdSessionListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.function.Optional;

import java.util.Collections;
import java.util.Set;

public abstract class BasePlayerFeature<T> implements PlayerFeature<T> {
   @NonNull
   protected final Application context;

   protected BasePlayerFeature(@NonNull Application context) {
       this.context = context;
   }

   @Override
   @NonNull
   public Optional<T> resolve(@NonNull com.quadafen.android.player.api.Player engine) {
       // The engine must be a VideoPlaybackController, or the cast throws ClassCastException.
       // resolvePlugin is asked about this feature, and any session it yields is mapped to its
       // target. The cast to T is unchecked.
       return ((VideoPlaybackController)engine).resolvePlugin(this).map(session -> (T) session.getTarget());
   }

   @Override
   @NonNull
   public Set<Class<? extends PlayerFeature<?>>> getDependencies() {
       // An empty set means the feature requires no other feature classes.
       return Collections.emptySet();
   }

   /**
    * Abstract only because getTarget has no body here. Every event method is a no-op, so a
    * subclass that misses an override silently ignores that event.
    */
   public abstract static class NoOpFeatureListener<T> implements FeatureListener<T> {
       @Override
       public void onRelease() {
       }

       @Override
       public void onSessionUpdated(@NonNull ContentSession sessionState) {
       }

       @Override
       public void onItemChanged(@NonNull AdSession itemSession, @NonNull AdSessionListener nextSession) {
       }

       @Override
       public void onPlayStateChanged(@NonNull ContentItem itemSession, boolean playing) {
       }

       @Override
       public void onClipLoaded(@NonNull ContentItem itemSession, @NonNull MediaClip clip) {
       }

       @Override
       public void onClipEnded(@NonNull ContentItem itemSession, @NonNull MediaClip clip, boolean naturalEnd) {
       }

       @Override
       public void onPlayingChanged(boolean playing) {
       }

       @Override
       public void onProgress(@NonNull PlayheadInterval range) {
       }

       @Override
       public void onClipStarted(@NonNull ContentItem itemSession, @NonNull ContentSession.Builder clipSession) {
       }

       @Override
       public void onSeekRequested(PlayheadInterval interval) {
       }

       @Override
       public void onTemporalTag(@NonNull String key, @Nullable Object value) {
       }

       @Override
       public void onViewAttached(@NonNull Optional<? extends View> view) {
       }
   }
}
