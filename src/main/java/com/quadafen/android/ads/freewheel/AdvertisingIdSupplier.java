/*
 * Supplies the value for the "_fw_did_google_advertising_id" key. The id is returned unchanged,
 * and the key is only set when the configuration has a non-null id.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Supplier;

final class AdvertisingIdSupplier implements Supplier
{
	private final String advertisingId;

	private AdvertisingIdSupplier(String advertisingId)
	{
		this.advertisingId = advertisingId;
	}

	@Override
	public Object get()
	{
		return FreeWheelAdController.toAdvertisingId(advertisingId);
	}

	public static Supplier create(String advertisingId) {
		return new AdvertisingIdSupplier(advertisingId);
	}

	private static Supplier createInternal(String advertisingId) {
		return new AdvertisingIdSupplier(advertisingId);
	}
}
