/*
 * Adapts Absolute.clampedTo to the untyped Function interface so that Absolute.seekFrom can map an
 * optional end timestamp to a clamped position. The captured position and timeline stay fixed, and
 * apply supplies the end.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Function;

final class PositionMapper implements Function {
	private final PlayheadPosition.Absolute absolute;
	private final ContentItem timeline;

	private PositionMapper(PlayheadPosition.Absolute absolute, ContentItem timeline) {
		this.absolute = absolute;
		this.timeline = timeline;
	}

	public static Function create(PlayheadPosition.Absolute absolute, ContentItem timeline) {
		return new PositionMapper(absolute, timeline);
	}

	private static Function wrap(PlayheadPosition.Absolute absolute, ContentItem timeline) {
		return new PositionMapper(absolute, timeline);
	}

	/**
	 * The argument is cast to PlayheadPosition, so any other type fails with a ClassCastException.
	 */
	@Override public Object apply(Object end) {
		return absolute.clampedTo(timeline, (PlayheadPosition) end);
	}
}
