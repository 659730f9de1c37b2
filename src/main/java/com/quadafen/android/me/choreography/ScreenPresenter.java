package com.quadafen.android.me.choreography;

import flow.Flow;
import mortar.Blueprint;

public interface ScreenPresenter<S extends Blueprint> {
	/**
	 * Replaces the current screen.
	 * @param newScreen The Blueprint of the new screen.
	 * @param direction The transitional direction of the flow.
	 */
	void show(S newScreen, Flow.Direction direction);
}
