/*
 * Consumer that receives the response to the controller's second request. It passes the map to
 * applyConfigParams, which stores the FreeWheel error code under errorCodeKey in the request
 * parameters and builds an error from the reported message.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;

import java.util.Map;

final class ConfigMapCallback implements Consumer
{
	private final FreeWheelAdController controller;

	private ConfigMapCallback(FreeWheelAdController controller)
	{
		this.controller = controller;
	}

	@Override
	public void accept(Object t)
	{
		controller.applyConfigParams((Map)t);
	}

	public static Consumer create(FreeWheelAdController controller) {
		return new ConfigMapCallback(controller);
	}

	private static Consumer createInternal(FreeWheelAdController controller) {
		return new ConfigMapCallback(controller);
	}
}
