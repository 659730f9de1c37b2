/*
 * Adapts FreeWheel's event listener interface to the request tracker's handler. It captures one ad
 * slot, a callback and the request parameters, and each event it receives is passed to handleEvent
 * together with them.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.function.Consumer;
import com.quadafen.util2.PropertyMap;

final class AdEventForwarder implements tv.freewheel.a.b.h
{
	private final AdRequestTracker.AdRequestHandler handler;
	private final tv.freewheel.a.b.j ad;
	private final Consumer callback;
	private final PropertyMap requestParams;

	private AdEventForwarder(AdRequestTracker.AdRequestHandler handler, tv.freewheel.a.b.j ad, Consumer callback, PropertyMap requestParams)
	{
		this.handler = handler;
		this.ad = ad;
		this.callback = callback;
		this.requestParams = requestParams;
	}

	@Override
	public void a(tv.freewheel.a.b.g event)
	{
		// Receives each event as it fires and hands it on at once, with the values captured when
		// the forwarder was created.
		handler.handleEvent(ad, callback, requestParams, event);
	}

	public static tv.freewheel.a.b.h create(AdRequestTracker.AdRequestHandler handler, tv.freewheel.a.b.j ad, Consumer callback, PropertyMap requestParams) {
		return new AdEventForwarder(handler, ad, callback, requestParams);
	}

	private static tv.freewheel.a.b.h createInternal(AdRequestTracker.AdRequestHandler handler, tv.freewheel.a.b.j ad, Consumer callback, PropertyMap requestParams) {
		return new AdEventForwarder(handler, ad, callback, requestParams);
	}
}
