/*
 * Plugs beacon analytics into the player. The constructor builds a MegaBeaconSender and a
 * BeaconTrackerFactory from the player context, then subscribes the factory to the context's event
 * dispatcher, so beacons are driven by dispatched events rather than by per-session objects.
 * Sessions receive only a BeaconHolder that wraps an empty BeaconHandle. close() removes the same
 * factory instance that the constructor subscribed.
 */
package com.quadafen.android.player.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.android.R;
import com.quadafen.android.player.AndroidPlayerContext;
import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.PlayerFeature;
import com.quadafen.android.player.PluginManager;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.instrumentation.InstrumentationRegistry;
import com.quadafen.util2.UriTemplate;

public class BeaconProvider extends BasePlayerFeature<BeaconHandle> {

  @NonNull
  private final InstrumentationRegistry listenerRegistry;
  @NonNull
  private final BeaconTrackerFactory beacon;


  /**
   * Construction happens before registration, so the tracker is already listening by the time the
   * plugin is registered with the context.
   */
  public static BeaconProvider create(AndroidPlayerContext context, String beaconTopic) {
    final BeaconProvider provider = new BeaconProvider(context, beaconTopic);

    context.registerPlugin(provider);

    return provider;
  }

  /**
   * Package-private, so callers outside the package must go through create(), which also registers
   * the plugin.
   */
  BeaconProvider(AndroidPlayerContext context, String beaconTopic) {
    super(context.getApplication());
    listenerRegistry = context.getEventDispatcher();
    // The collector's address is the beacon_collector_url setting.
    MegaBeaconSender megaBeaconSender = new MegaBeaconSender(context.getCache(), beaconTopic,
        UriTemplate.of(context.getResources().getString(R.string.beacon_collector_url)));
    beacon  = new BeaconTrackerFactory(
        context.getExecutor(),
        megaBeaconSender,
        context.getCalendar(),
        context.getSettings(),
        context.getEvents(),
        context.getConfig());
    // Balanced by close(), which removes this exact instance; keep the two in step if the listener
    // changes.
    listenerRegistry.addListener(beacon);
  }

  @Nullable
  @Override
  public PlayerFeature.FeatureListener<BeaconHandle> createSession(
      @NonNull VideoPlaybackController player, @NonNull PlayerEventListener playerListener,
          @NonNull PluginManager pluginManager) {
    // Each call returns a fresh holder with its own empty handle.
    return new BeaconHolder();
  }

  @Override
  public void close() {
    listenerRegistry.removeListener(this.beacon);
  }



  private static class BeaconHolder extends BasePlayerFeature.NoOpFeatureListener {

    /**
     * One handle per holder; getTarget and getListener both return this same object.
     */
    private final BeaconHandle listener = new BeaconHandle() {};

    @NonNull
    @Override
    public Object getTarget() {
      return getListener();
    }

    @NonNull
    public BeaconHandle getListener() {
      return listener;
    }

    @Override
    public void close() {}
  }



}
