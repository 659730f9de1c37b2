/*
 * Records a summary of the renditions a stream was chosen from: how many there were, the lowest
 * and highest bitrate in kbps, and an optional lowest and highest width. Values are kept as passed
 * and are compared field by field.
 */
package com.quadafen.android.player.clip;

import com.quadafen.function.Optional;

import java.io.Serializable;

/**
 * Information about the alternative renditions from which the played
 * stream was selected.
 */
@SuppressWarnings("unused")
public final class RenditionAlternatives implements Serializable {
	private static final long serialVersionUID = -2279235208652404494L;
	private final int renditionCount;
	private final int minKbps;
	private final int maxKbps;
	/**
	 * The widths may be null, and the getters report null as an empty Optional.
	 */
	private final Integer minWidth;
	private final Integer maxWidth;

	/**
	 * Arguments are stored without checks, and only the widths accept null.
	 */
	@SuppressWarnings("SameParameterValue")
	public RenditionAlternatives(int renditionCount, int minKbps, int maxKbps,
		Integer minWidth, Integer maxWidth) {

		this.renditionCount = renditionCount;
		this.minKbps = minKbps;
		this.maxKbps = maxKbps;
		this.minWidth = minWidth;
		this.maxWidth = maxWidth;
	}

	public int getRenditionCount() {
		return renditionCount;
	}

	public int getMinKbps() {
		return minKbps;
	}

	public int getMaxKbps() {
		return maxKbps;
	}

	public Optional<Integer> getMinWidth() {
		return Optional.ofNullable(minWidth);
	}

	public Optional<Integer> getMaxWidth() {
		return Optional.ofNullable(maxWidth);
	}

	@SuppressWarnings("RedundantIfStatement")
	@Override public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		final RenditionAlternatives that = (RenditionAlternatives) o;

		if (renditionCount != that.renditionCount) return false;
		if (minKbps != that.minKbps) return false;
		if (maxKbps != that.maxKbps) return false;
		if (minWidth != null ? !minWidth.equals(that.minWidth) : that.minWidth != null) return false;
		if (maxWidth != null ? !maxWidth.equals(that.maxWidth) : that.maxWidth != null) return false;

		return true;
	}

	@Override public int hashCode() {
		int result = renditionCount;
		result = 31 * result + minKbps;
		result = 31 * result + maxKbps;
		// intValue gives the same number as Integer.hashCode, so equal objects hash alike. For
		// example, count 2 with 300 and 900 kbps and both widths null gives
		// ((2*31+300)*31+900)*31*31 = 11649242.
		result = 31 * result + (minWidth != null ? minWidth.intValue() : 0);
		result = 31 * result + (maxWidth != null ? maxWidth.intValue() : 0);
		return result;
	}

	@Override public String toString() {
		return "RenditionAlternatives{" +
			"renditionCount=" + renditionCount +
			", minKbps=" + minKbps +
			", maxKbps=" + maxKbps +
			", minWidth=" + minWidth +
			", maxWidth=" + maxWidth +
			'}';
	}
}
