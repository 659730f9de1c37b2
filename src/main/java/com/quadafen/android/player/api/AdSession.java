/*
 * Interface for one playback session with ads. It has a UUID identity and exposes its error
 * Property and the ContentSession it wraps. Its AdSessionListener arrives through a
 * ListenableFuture.
 */
package com.quadafen.android.player.api;

import android.support.annotation.NonNull;

import com.quadafen.android.player.PlayerControls;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.PlayheadPosition;
import com.quadafen.async.ListenableFuture;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;

import java.util.UUID;

public interface AdSession extends Disposable {
	UUID getId();

	@NonNull
	Property getError();

	ListenableFuture<AdSessionListener> getListeners();

	ContentSession getState();

	/**
	 * Both createError overloads build a PlayerException from an ErrorCode, one with a cause and
	 * one without, and neither may return null.
	 */
	@NonNull
	PlayerException createError(@NonNull ErrorCode code);

	@NonNull
	PlayerException createError(@NonNull ErrorCode code, @NonNull Throwable cause);

	/**
	 * Per-session listener that receives playhead positions, exposes its session and content item,
	 * and supplies controls for a given position.
	 */
	interface AdSessionListener extends Disposable {
		void onPosition(PlayheadPosition playheadPosition);

		AdSession getSession();

		ContentItem getContentItem();

		PlayerControls getControls(PlayheadPosition playheadPosition);
	}
}
