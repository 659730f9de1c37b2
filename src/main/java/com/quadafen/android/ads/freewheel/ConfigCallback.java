/*
 * Consumer that receives the response to the first request the controller constructor makes. It
 * passes the response map, with the listener, clip and player captured at creation, to
 * onAdConfigCollected. That call either fails the controller's ready future or builds the slot map
 * and completes it, and the constructor blocks until one of the two happens.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Consumer;

import java.util.Map;

final class ConfigCallback implements Consumer
{
	private final FreeWheelAdController controller;
	private final AdSession.AdSessionListener playerConfig;
	private final MediaItem playerInfo;
	private final AdSession player;

	private ConfigCallback(FreeWheelAdController controller, AdSession.AdSessionListener playerConfig, MediaItem playerInfo, AdSession player)
	{
		this.controller = controller;
		this.playerConfig = playerConfig;
		this.playerInfo = playerInfo;
		this.player = player;
	}

	@Override
	public void accept(Object t)
	{
		controller.onAdConfigCollected(playerConfig, playerInfo, player, (Map)t);
	}

	public static Consumer create(FreeWheelAdController controller, AdSession.AdSessionListener playerConfig, MediaItem playerInfo, AdSession player) {
		return new ConfigCallback(controller, playerConfig, playerInfo, player);
	}

	private static Consumer createInternal(FreeWheelAdController controller, AdSession.AdSessionListener playerConfig, MediaItem playerInfo, AdSession player) {
		return new ConfigCallback(controller, playerConfig, playerInfo, player);
	}
}
