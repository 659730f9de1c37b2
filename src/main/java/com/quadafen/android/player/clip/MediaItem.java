package com.quadafen.android.player.clip;

import android.support.annotation.NonNull;

import com.quadafen.function.Optional;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.UriTemplate;

import java.io.Serializable;
import java.net.URI;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Metadata and other properties of a content item.
 */
@SuppressWarnings("unused")
public interface MediaItem extends PlayerMetadata, Serializable {
	/**
	 * Shared error code for failures to read a caption URI from JSON.
	 */
	ErrorCode CAPTION_URI_NOT_FOUND_ERROR =
		new ErrorCode("CAPTION_URI_NOT_FOUND", "Exception getting caption URI from json");

	/**
	 * Primitive result, so it cannot express an unknown duration, unlike getDurationIn.
	 */
	long getDurationMillis();

	/**
	 * Returns duration of the clip in the given time units.
	 *
	 * @param unit the units to give the duration in
	 * @return Optional Duration of the clip or empty if unknown.
	 */
	@NonNull Optional<Long> getDurationIn(@NonNull TimeUnit unit);

	@Deprecated Optional<Long> getDurationInLegacy(TimeUnit unit);

	@NonNull Mgid getSegment();

	@NonNull Rendition getFormat();

	boolean isMuted();

	boolean isTrackRequired();

	boolean isLooping();

	boolean isAutoPlay();

	@NonNull Optional<UriTemplate> getStartTime();

	@NonNull Optional<UriTemplate> getEndTime();

	@NonNull Optional<UriTemplate> getAdStart();

	@NonNull Optional<UriTemplate> getAdEnd();

	/**
	 * Caption URIs keyed by format. There can be at most one URI per format.
	 */
	@NonNull Map<CaptionFormat, URI> getRenditionUris();

	/**
	 * Never null. A clip without an offset can use StreamOffset.ZERO.
	 */
	@NonNull StreamOffset getOffset();

	@NonNull Set<ClipOverlay> getCues();

	@NonNull Optional<String> getContentId2();

	@NonNull Optional<String> getProgramId();

	@NonNull Optional<UriTemplate> getExpiry();

	@NonNull Optional<String> getAssetId();

	@NonNull Optional<UriTemplate> getReleaseDate();

	@NonNull Optional<String> getTitle();

	@NonNull Optional<String> getDescription();

	@NonNull Optional<String> getRating();

	@NonNull Optional<String> getGenre();

	@NonNull Optional<String> getSeriesName();

	@NonNull Optional<String> getEpisodeName();

	@NonNull Optional<String> getNetwork();

	@NonNull Optional<String> getCountry();

	@NonNull Optional<String> getSubtitleLanguage();

	@NonNull Optional<String> getSubtitleLabel();

	/**
	 * Beacon equality covers every field, so duplicate beacons collapse in this set.
	 */
	@NonNull Set<Beacon> getBeacons();

	/** Caption formats with their MIME types. */
	enum CaptionFormat {

		/**
		 * mime holds the MIME type string for each caption format.
		 */
		TTML("application/ttml+xml"),
		WEBVTT("text/vtt");
		public final String mime;

		CaptionFormat(String mime) {
			this.mime = mime;
		}
	}
}
