/*
 * Runnable that the controller constructor submits to the player context's callback executor. It
 * calls dispatchAdRequest with the captured host, player and ad break index, which hands FreeWheel
 * a minimal Activity, attaches the ad container and sends the request. The constructor waits for
 * this to finish before it waits for the configuration.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.api.AdSession;

final class InitTask implements Runnable
{
	private final FreeWheelAdController controller;
	private final FreewheelAdManager host;
	private final AdSession player;
	private final int slotIndex;

	private InitTask(FreeWheelAdController controller, FreewheelAdManager host, AdSession player, int slotIndex)
	{
		this.controller = controller;
		this.host = host;
		this.player = player;
		this.slotIndex = slotIndex;
	}

	@Override
	public void run()
	{
		controller.dispatchAdRequest(host, player, slotIndex);
	}

	public static Runnable create(FreeWheelAdController controller, FreewheelAdManager host, AdSession player, int slotIndex) {
		return new InitTask(controller, host, player, slotIndex);
	}

	private static Runnable createInternal(FreeWheelAdController controller, FreewheelAdManager host, AdSession player, int slotIndex) {
		return new InitTask(controller, host, player, slotIndex);
	}
}
