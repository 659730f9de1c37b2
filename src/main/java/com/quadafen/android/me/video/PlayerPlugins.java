/*
 * Resolves the ad manager, captions plugin and controls binding for one player from components
 * registered in the app player context, and exposes them through nullable getters. The constructor
 * does all resolution in order, and ad click-through handling is registered only after the ad
 * manager is resolved and only on devices DeviceInfo does not report as a television. The context
 * is held weakly, so click-throughs are dropped once it has been collected.
 */
package com.quadafen.android.me.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.quadafen.android.ads.AdManager;
import com.quadafen.android.ads.freewheel.FreewheelAdSlot;
import com.quadafen.android.ads.freewheel.FreewheelComponent;
import com.quadafen.android.me.config.DeviceInfo;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.controls.MediaControlsPlayerBinding;
import com.quadafen.android.player.controls.PlaybackControls;
import com.quadafen.android.player.plugin.captions.CaptionPlugin;
import com.quadafen.android.player.plugin.captions.CaptionsPlugin;

import java.lang.ref.WeakReference;
import java.net.URI;

public final class PlayerPlugins {

  /**
   * Weak so this object does not keep the context alive; the referent is checked for null before
   * each use.
   */
  private final WeakReference<Context> contextRef;
  private final AppPlayerContext appContext;
  private final VideoPlaybackController player;
  private AdManager adManager;
  private CaptionsPlugin captionsPlugin;
  private PlaybackControls controlsPlugin;

  public PlayerPlugins(AppPlayerContext appContext, VideoPlaybackController player,
      Context context) {
    this.appContext = appContext;
    this.player = player;
    this.contextRef = new WeakReference<>(context);
    // Must run before registerClickthrough, which does nothing while adManager is null.
    loadAdManager();
    loadCaptions();
    loadControls();
    if (!DeviceInfo.isTelevision(context)) {
      registerClickthrough();
    }
  }

  private void loadAdManager() {
    FreewheelComponent ad = findAdPlugin();
    if (ad != null && player != null) {
      // Each resolver leaves its field null when the component is missing, the player is null or
      // resolve returns empty.
      adManager = ad.resolve(player).orElse(null);
    }
  }

  private void loadCaptions() {
    CaptionPlugin captionPlugin = findCaptionsPlugin();
    if (captionPlugin != null && player != null) {
      // The resolved plugin is cast to CaptionsPlugin, so a resolver returning another
      // CaptionPlugin type would throw ClassCastException.
      captionsPlugin = (CaptionsPlugin) captionPlugin.resolve(player).orElse(null);
    }
  }

  private void loadControls() {
    MediaControlsPlayerBinding mediaControls = findControlsPlugin();
    if (mediaControls != null && player != null) {
      controlsPlugin = mediaControls.resolve(player).orElse(null);
    }
  }

  private void registerClickthrough() {
    if (adManager != null) {
      adManager.bind(new AdManager.AdListenerAdapter() {

        @Override
        public void instanceClickthroughTriggered(final FreewheelAdSlot slot,
            final tv.freewheel.a.b.b_2 adInstance, final URI uri) {
          // A null URI becomes an empty Uri, and no VIEW intent is started for it.
          final Uri uri2 = Uri.parse(uri != null ? uri.toString() : "");
          // Only a non-null URI opens a VIEW intent, started from the context if it is still
          // reachable.
          if (uri != null && contextRef != null && contextRef.get() != null) {
            contextRef.get().startActivity(new Intent(Intent.ACTION_VIEW, uri2));
          }
        }
      });
    }
  }

  @Nullable
  public FreewheelComponent findAdPlugin() {
    return appContext.getComponent(FreewheelComponent.class).orElse(null);
  }

  @Nullable
  public MediaControlsPlayerBinding findControlsPlugin() {
    return appContext.getComponent(MediaControlsPlayerBinding.class).orElse(null);
  }

  @Nullable
  public CaptionPlugin findCaptionsPlugin() {
    return appContext.getComponent(CaptionPlugin.class).orElse(null);
  }

  @Nullable public AdManager getAdManager() {
    return adManager;
  }

  @Nullable public CaptionsPlugin getCaptionsPlugin() {
    return captionsPlugin;
  }

  @Nullable public PlaybackControls getControlsPlugin() {
    return controlsPlugin;
  }
}
