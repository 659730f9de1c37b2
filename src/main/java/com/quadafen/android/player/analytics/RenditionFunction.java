/*
 * Casts its argument to a ContentItem and returns BeaconSession.contentTypeOf for it, so that
 * lookup can be supplied as a Function; getInstance always returns the same instance.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.function.Function;

final class RenditionFunction implements Function {
    private static final RenditionFunction INSTANCE = new RenditionFunction();

    private RenditionFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return BeaconTrackerFactory.BeaconSession.contentTypeOf((ContentItem) o);
    }
}
