/*
 * Consumer that the targeting setup registers on the success of the player's listeners pipeline.
 * When given a listener, it sets the "_vmn_ar" key on the FreeWheel context, and any failure is
 * reported through the given notifier with the captured error parameters.
 */
package com.quadafen.android.ads.freewheel;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Consumer;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PropertyMap;

final class AdStateCallback implements Consumer
{
	private final tv.freewheel.a.c_2 flwContext;
	private final Notifier eventReporter;
	private final PropertyMap requestParams;

	private AdStateCallback(tv.freewheel.a.c_2 flwContext, Notifier eventReporter, PropertyMap requestParams)
	{
		this.flwContext = flwContext;
		this.eventReporter = eventReporter;
		this.requestParams = requestParams;
	}

	@Override
	public void accept(Object t)
	{
		// The value accepted here has to be an AdSessionListener. Any other type throws
		// ClassCastException before anything is set.
		FreeWheelAdController.setArParameter(flwContext, eventReporter, requestParams, (AdSession.AdSessionListener)t);
	}

	public static Consumer create(tv.freewheel.a.c_2 flwContext, Notifier eventReporter, PropertyMap requestParams) {
		return new AdStateCallback(flwContext, eventReporter, requestParams);
	}

	private static Consumer createInternal(tv.freewheel.a.c_2 flwContext, Notifier eventReporter, PropertyMap requestParams) {
		return new AdStateCallback(flwContext, eventReporter, requestParams);
	}
}
