/*
 * Supplies the "_fw_ae" value, which is the id of the auth bridge's current provider. Because
 * setKeyValue calls get inside its try block, a runtime failure here is reported as nonfatal
 * instead of being thrown.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.auth.AuthBridge;
import com.quadafen.function.Supplier;

final class AuthBridgeSupplier implements Supplier
{
	private final AuthBridge authBridge;

	private AuthBridgeSupplier(AuthBridge authBridge)
	{
		this.authBridge = authBridge;
	}

	@Override
	public Object get()
	{
		return FreeWheelAdController.getAuthValue(authBridge);
	}

	public static Supplier create(AuthBridge authBridge) {
		return new AuthBridgeSupplier(authBridge);
	}

	private static Supplier createInternal(AuthBridge authBridge) {
		return new AuthBridgeSupplier(authBridge);
	}
}
