/*
 * Supplies the "_fw_ara" value by passing the stored ara parameter through stripArcPrefix. The
 * targeting setup uses it only for the "kids" configuration when the parameter is non-null.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Supplier;

final class AraValueSupplier implements Supplier
{
	private final String araValue;

	private AraValueSupplier(String araValue)
	{
		this.araValue = araValue;
	}

	@Override
	public Object get()
	{
		return FreeWheelAdController.toAraValue(araValue);
	}

	public static Supplier create(String araValue) {
		return new AraValueSupplier(araValue);
	}

	private static Supplier createInternal(String araValue) {
		return new AraValueSupplier(araValue);
	}
}
