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
	 * Interface fields are implicitly public static final, so every player shares these ErrorCode
	 * objects. playerActionError passes no message id, while mediagenStreamExpiredError takes its
	 * id from ErrorResources.
	 */
	ErrorCode playerActionError = new ErrorCode("PLAYER_ACTION_ERROR", "Failed to process player command");
	ErrorCode mediagenStreamExpiredError = new ErrorCode("MEDIAGEN_STREAM_EXPIRED_ERROR", "Live stream has expired", ErrorResources.Strings2.mediagen_stream_expired_error);

	List<AdSession> getAdSessions();

	PlayheadPosition getCurrentClip();

	Optional<ContentItem> getCurrentContentItem();

	/**
	 * Returns a PlayerException for the given code. The overload below also keeps the underlying
	 * cause.
	 */
	@NonNull
	PlayerException createError(@NonNull ErrorCode code);

	@NonNull
	PlayerException createError(@NonNull ErrorCode code, @NonNull Throwable cause);

	Optional<ContentSession> getContentSession();

	PlayerStateSource getPlaybackState();

	Optional<View> getSurface();

	boolean isPlaying();

	boolean isReady();

	void pause();

	void resume();

	void setMuted(boolean muted);

	void setSurface(Optional<View> element);

	void seek(PlayheadPosition position);

	Optional<AdSession> observeAdSession();

	void setAdSession(AdSession adSession);

	void setDelay(long delay, TimeUnit timeUnit);
}
