/*
 * Interface to the playback engine. Callers add AdSession items to its queue with enqueue, remove
 * them with clearQueue and move forward with playNext. It also exposes the playhead, the current
 * content and prepared item, the view and the play-when-ready state. Events go to
 * PlayerEventListener delegates, and createError builds PlayerException values from ErrorCode
 * objects such as the two declared here.
 */
package com.quadafen.android.player.api;

import android.support.annotation.NonNull;
import android.view.View;

import com.quadafen.android.player.PlayerStateSource;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Delegator;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;

import java.util.List;
import java.util.concurrent.TimeUnit;

public interface Player extends Delegator<PlayerEventListener> {
	/**
	 * Interface fields are implicitly public static final, so both ErrorCode objects are shared.
	 * Only the second also passes a value from ErrorResources.Strings2.
	 */
	ErrorCode playerActionError = new ErrorCode("PLAYER_ACTION_ERROR", "Failed to process player command");
	ErrorCode mediagenStreamExpiredError = new ErrorCode("MEDIAGEN_STREAM_EXPIRED_ERROR", "Live stream has expired", ErrorResources.Strings2.mediagen_stream_expired_error);

	List<AdSession> getQueuedItems();

	PlayheadPosition getPlayheadPosition();

	Optional<ContentItem> getCurrentContentItem();

	@NonNull
	PlayerException createError(@NonNull ErrorCode code);

	@NonNull
	PlayerException createError(@NonNull ErrorCode code, @NonNull Throwable cause);

	Optional<ContentSession> getContentSession();

	PlayerStateSource getPlayerState();

	Optional<View> getView();

	boolean isAutoPlay();

	boolean getPlayWhenReady();

	void clearQueue();

	void playNext();

	/**
	 * The parameter is named muted, but the value is the new play-when-ready flag.
	 */
	void setPlayWhenReady(boolean muted);

	void setView(Optional<View> element);

	void seek(PlayheadPosition position);

	Optional<AdSession> getCurrentPreparedItem();

	void enqueue(AdSession adSession);

	/**
	 * Relative move by an amount in the given TimeUnit, unlike seek, which takes an absolute
	 * PlayheadPosition.
	 */
	void seekBy(long delay, TimeUnit timeUnit);
}
