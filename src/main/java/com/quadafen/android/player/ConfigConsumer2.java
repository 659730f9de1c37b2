/*
 * Holds a rendition set, an estimate and a force flag, and passes all three with each
 * InstrumentationSession it is given to the static JavaPlayerContext.reportRenditions.
 */
package com.quadafen.android.player;

import com.quadafen.android.player.clip.RenditionAlternatives;
import com.quadafen.android.player.instrumentation.InstrumentationSession;
import com.quadafen.function.Consumer;

final class ConfigConsumer2 extends Object implements Consumer<InstrumentationSession> {
	private ConfigConsumer2(RenditionAlternatives renditions, double estimate, boolean force) {
		super();
		this.renditions = renditions;
		this.estimate = estimate;
		this.force = force;
	}

	public static Consumer<InstrumentationSession> create(RenditionAlternatives renditions, double estimate, boolean force) {
		return new ConfigConsumer2(renditions, estimate, force);
	}

	private static Consumer<InstrumentationSession> newInstance(RenditionAlternatives renditions, double estimate, boolean force) {
		return new ConfigConsumer2(renditions, estimate, force);
	}

	@Override
	public void accept(final InstrumentationSession value) {
		// The fields are final and set only in the constructor, so every session this instance
		// accepts is reported with the same three values.
		JavaPlayerContext.reportRenditions(renditions, estimate, force, value);
	}

	private final RenditionAlternatives renditions;
	private final double estimate;
	private final boolean force;
}
