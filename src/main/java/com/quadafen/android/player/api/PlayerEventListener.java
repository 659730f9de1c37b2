package com.quadafen.android.player.api;

import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.MediaItem;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Utils2;

/**
 * Callback interface for playback events: ad instances and ad breaks, clips, content items,
 * stalls, play, stop, progress, seeks, temporal tags and errors. The begin, end, load, start and
 * unload events each come in two overloads, one taking an AdSessionListener and a deprecated one
 * taking a ContentItem, and implementers must supply both. The proxy field gives a ready
 * implementation.
 */
public interface PlayerEventListener {
	void didBeginAdInstance(AdSession.AdSessionListener session, String adInstanceId, String adType);

	/**
	 * The argument order differs from the session overload: adType comes before adInstanceId here.
	 */
	@Deprecated
	void didBeginAdInstance(ContentItem contentItem, String adType, String adInstanceId);

	void didBeginAds(AdSession.AdSessionListener session, String adUri);

	@Deprecated
	void didBeginAds(ContentItem contentItem, String adUri);

	void didEncounterError(PlayerException exception);

	void didEndAdInstance(AdSession.AdSessionListener session, String adInstanceId, String adType, boolean resume);

	@Deprecated
	void didEndAdInstance(ContentItem contentItem, String adUri, String adType, boolean resume);

	void didEndAds(AdSession.AdSessionListener session, String adType, boolean resume);

	@Deprecated
	void didEndAds(ContentItem contentItem, String adType, boolean resume);

	void didEndClip(AdSession.AdSessionListener session, MediaItem clip, boolean resume);

	@Deprecated
	void didEndClip(ContentItem contentItem, MediaItem clip, boolean resume);

	void didEndContentItem(AdSession.AdSessionListener session, boolean resume);

	@Deprecated
	void didEndContentItem(ContentItem contentItem, boolean resume);

	/**
	 * Pairs with didStall, and both report the PlayheadPosition where the stall happened.
	 */
	void didEndStall(PlayheadPosition position);
	
	void didLoadClip(AdSession.AdSessionListener session, MediaItem clip);

	@Deprecated
	void didLoadClip(ContentItem contentItem, MediaItem clip);

	void didLoadContentItem(AdSession.AdSessionListener session);

	@Deprecated
	void didLoadContentItem(ContentItem contenItem);

	void didPlay(PlayheadPosition position);

	/**
	 * The ad callbacks didPlayAd, didProgressAd and didStopAd take raw long positions rather than
	 * PlayheadPosition or PlayheadInterval.
	 */
	void didPlayAd(long position);

	void didProgress(PlayheadInterval position);

	void didProgressAd(long from, long until);

	/**
	 * The tag is passed as a raw byte array together with the position and ad type where it was
	 * seen.
	 */
	void didSeeTemporalTag(PlayheadPosition position, String adType, byte[] temporalTag);

	/**
	 * didSeek and willSeek both take a PlayheadInterval, not a single position.
	 */
	void didSeek(PlayheadInterval interval);

	void didStall(PlayheadPosition position);

	void didStartClip(AdSession.AdSessionListener session, MediaItem clip);

	@Deprecated
	void didStartClip(ContentItem contentItem, MediaItem clip);

	void didStartContentItem(AdSession.AdSessionListener session);

	@Deprecated
	void didStartContentItem(ContentItem contentItem);

	void didStop(PlayheadPosition position);

	void didStopAd(long position);

	void didUnloadClip(AdSession.AdSessionListener session, MediaItem clip);

	@Deprecated
	void didUnloadClip(ContentItem contentItem, MediaItem clip);

	void didUnloadContentItem(AdSession.AdSessionListener session);

	@Deprecated
	void didUnloadContentItem(ContentItem contentItem);

	void willSeek(PlayheadInterval interval);

	/**
	 * Implicitly public static final, so it is built once by Utils2.newProxy with
	 * Utils2.defaultHandler(). That handler decides what each method call on it does.
	 */
	PlayerEventListener proxy = Utils2.newProxy(PlayerEventListener.class, Utils2.defaultHandler());
}
