/*
 * Decides whether navigation would land on the screen already on top of the Flow backstack, so
 * callers can skip it. Both checks return false and log on null input, and the spec check also
 * treats media specs as never the same.
 */
package com.quadafen.android.me.choreography;

import com.quadafen.android.me.interstitial.specs.BlueprintSpec;

import timber.log.Timber;
import flow.Flow;
import mortar.Blueprint;

public class DuplicateScreenCheck {

	private static final String NULL_BLUEPRINT_MSG = "DuplicateScreenCheck#isSameScreen against Null Blueprint, returning false.";
	private static final String NULL_SPEC_MSG = "DuplicateScreenCheck#isSameScreenBySpec against null BlueprintSpec, returning false.";
	private static final String NOT_SCREEN_MSG = "DuplicateScreenCheck#isSameScreenBySpec against Blueprint that doesn't extend Screen, returning false";

	// currentBlueprint could be a Blueprint or a Screen
	@Deprecated
	public static boolean isSameScreen(Blueprint blueprint, Flow flow) {
		// Screens compare by equals; any other Blueprint compares by Mortar scope name, so two
		// instances sharing a scope name count as the same.
		if (blueprint != null) {
			final Blueprint currentBlueprint = currentBlueprint(flow);
			if (currentBlueprint instanceof Screen) {
				return currentBlueprint.equals(blueprint);
			} else {
                return currentBlueprint.getMortarScopeName().equals(blueprint.getMortarScopeName());
			}
		}
		Timber.e(new Exception(NULL_BLUEPRINT_MSG), NULL_BLUEPRINT_MSG);
		return false;
	}

	public static boolean isSameScreenBySpec(BlueprintSpec blueprintSpec, Flow flow) {
		if (blueprintSpec != null) {
			// Media specs never match, so they are navigated to even when the same spec is already
			// shown.
			if (SpecTypes.isMediaSpec(blueprintSpec)) {
				return false;
			} else {
				final Blueprint currentBlueprint = currentBlueprint(flow);
				if (currentBlueprint instanceof Screen) {
					Screen screen = (Screen) currentBlueprint;
					return screen.getBlueprintSpec().equals(blueprintSpec);
				} else {
					Timber.w(NOT_SCREEN_MSG);
					return false;
				}
			}
		}
		Timber.e(new Exception(NULL_SPEC_MSG), NULL_SPEC_MSG);
		return false;
	}

	private static Blueprint currentBlueprint(Flow flow) {
		return (Blueprint) flow.getBackstack().current().getScreen();
	}
}
