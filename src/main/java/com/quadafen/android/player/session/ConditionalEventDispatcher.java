/*
 * Calls every consumer whose predicate accepts the interval passed with an onItemError event from
 * the current controller's content player. The Builder fills a concurrent map of
 * predicate-to-consumer pairs and sets a one-shot flag. setPlayerSource moves the single listener
 * from the old controller to the new one through DisposeOnEventConsumer and PlayerEventForwarder.
 * In one-shot mode each matching pair is removed before it runs, so later events do not fire it
 * again.
 */
package com.quadafen.android.player.session;

import android.support.annotation.NonNull;

import com.quadafen.android.player.Player;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.function.Predicate;
import com.quadafen.lifecycle.AutoCloser2;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConditionalEventDispatcher implements Disposable {
	@NonNull
	private final AutoCloser2 subscription = new AutoCloser2(this);

	@NonNull
	private Optional<VideoPlaybackController> playerHolder = Optional.empty();

	@Release
	@NonNull
	private final DelegateRegistry disposables = new DelegateRegistry();

	@Release
	@NonNull
	private final Map<Predicate<PlayheadInterval>, Consumer<PlayheadInterval>> listeners;

	@Release
	@NonNull
	private final boolean oneShot;

	/**
	 * The old controller is unbound first, so events from a replaced player stop reaching this
	 * dispatcher; passing an empty Optional only detaches.
	 */
	public void setPlayerSource(@NonNull final Optional<? extends VideoPlaybackController> playerHolder) {
		this.playerHolder.ifPresent(DisposeOnEventConsumer.of(disposables));

		this.playerHolder = (Optional) playerHolder;
		this.playerHolder.ifPresent(PlayerEventForwarder.of(this));
	}

	void subscribePlayer(VideoPlaybackController player) {
		disposables.bind(player.getContentPlayer(), new Player.PlayerListenerAdapter() {
			@Override
			public void onItemError(AdSession.AdSessionListener event, PlayheadInterval position) {
				dispatchEvent(position);
			}
		});
	}

	private void dispatchEvent(PlayheadInterval position) {
		// ConcurrentHashMap iterators tolerate removal during the loop, and their order is
		// unspecified, so several matching consumers may run in any order.
		for (Map.Entry<Predicate<PlayheadInterval>, Consumer<PlayheadInterval>> entry : listeners.entrySet()) {
            if (entry.getKey().test(position)) {
                if (oneShot) {
                    // Removal happens before the consumer runs, so a dispatch triggered from
                    // inside that consumer will not call it again.
                    listeners.remove(entry.getKey());
                }

                entry.getValue().accept(position);
            }
		}
	}

	private ConditionalEventDispatcher(final Builder builder) {
		// The builder's map is used directly rather than copied, so listeners added to the Builder
		// after build() also reach this dispatcher.
		this.listeners = builder.listenerMap;
		this.oneShot = builder.oneShotEnabled;
	}

	@Override
	public void close() {
		subscription.close();
	}

	public static class Builder {
		private final Map<Predicate<PlayheadInterval>, Consumer<PlayheadInterval>> listenerMap = new ConcurrentHashMap<>();
		private boolean oneShotEnabled;

		public Builder addListener(final Predicate<PlayheadInterval> eventType,
		                           final Consumer<PlayheadInterval> listener) {
			// A predicate equal to an earlier one replaces the consumer registered with it.
			this.listenerMap.put(eventType, listener);

			return this;
		}

		public Builder setOneShot(boolean enabled) {
			this.oneShotEnabled = enabled;

			return this;
		}

		@NonNull
		public ConditionalEventDispatcher build() {
			return new ConditionalEventDispatcher(this);
		}
	}
}
