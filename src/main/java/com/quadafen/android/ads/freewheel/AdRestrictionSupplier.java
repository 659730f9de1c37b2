/*
 * Works out the "_vmn_ar" targeting value when asked. It returns "true" or "false" according to
 * whether the listener's content item is COPPA compliant, and reads it again on every get call.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Supplier;

final class AdRestrictionSupplier implements Supplier
{
	private final AdSession.AdSessionListener playerConfig;

	private AdRestrictionSupplier(AdSession.AdSessionListener playerConfig)
	{
		this.playerConfig = playerConfig;
	}

	@Override
	public Object get()
	{
		return FreeWheelAdController.getAdFlagValue(playerConfig);
	}

	public static Supplier create(AdSession.AdSessionListener playerConfig) {
		return new AdRestrictionSupplier(playerConfig);
	}

	private static Supplier createInternal(AdSession.AdSessionListener playerConfig) {
		return new AdRestrictionSupplier(playerConfig);
	}
}
