/*
 * Creates one listener session per player feature and forwards player lifecycle events to those
 * sessions. The constructor orders the features with sortByDependency, creates each session in
 * that order and stores it in the plugins map. A feature whose creation throws is reported and
 * left out. Each public hook walks the map and forwards the event to every session. It catches a
 * RuntimeException per session and reports it as a nonfatal PLUGIN_ERROR through the notifier, so
 * one failing plugin does not stop the rest. Sessions can also send messages to each other and
 * reach the player through runInPlayer and fetchPlayer.
 */
package com.quadafen.android.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.quadafen.android.ResourceIds;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.android.player.api.Player;
import com.quadafen.android.player.api.PlayerEventListener;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.PlayheadInterval;
import com.quadafen.android.thread.Scheduler;
import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.AutoCloser2;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.ErrorCode;
import com.quadafen.util2.Functions;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Strings2;
import com.quadafen.util2.Utils2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginManager implements Disposable {
	@NonNull
	private final String tag = Utils2.describe(this);
	@Release
	@NonNull
	private final AutoCloser2 resources = new AutoCloser2(this);
	/**
	 * Last view passed to setView. It starts empty, so a first setView with an empty Optional
	 * notifies nobody.
	 */
	@NonNull
	private Optional<View> view = Optional.empty();
	@NonNull
	private final VideoPlaybackController player;
	@NonNull
	private final Scheduler playerModule;
	/**
	 * Receives every nonfatal plugin error built by reportError.
	 */
	@NonNull
	private final Notifier errorReporter;
	/**
	 * Maps each feature to its live session. This is a HashMap, so the hooks below do not iterate
	 * it in the dependency order used when the sessions were created.
	 */
	@Release
	private final Map<PlayerFeature<?>, PlayerFeature.FeatureListener<?>> plugins;

	public PluginManager(
			@NonNull VideoPlaybackController player, @NonNull Scheduler playerModule,
			@NonNull Set<PlayerFeature<?>> features, @NonNull PlayerEventListener core,
			@NonNull Notifier errorCallback
	) {
		String tag = Utils2.describe(this);
		Log2.i(tag, "Initializing plugins for " + player);
		this.player = player;
		this.playerModule = playerModule;
		this.errorReporter = errorCallback;
		this.plugins = new HashMap<>(features.size());
		// sortByDependency runs before any session is created and outside the error handler. A
		// dependency conflict therefore throws its fatal exception out of this constructor with no
		// sessions built, while a failure inside createSession only skips that one feature.
		Functions.forEachItem(
				sortByDependency(features),
				Functions.withErrorHandler(
						feature -> initPlugin(tag, player, core, feature),
						(feature, ex) -> reportInitFailure(feature, ex))
		);
	}

	private void initPlugin(
			String tag, @NonNull VideoPlaybackController player, @NonNull PlayerEventListener core,
			PlayerFeature feature
	) {
		Log2.d(tag, "Initializing plugin " + feature);
		// The session receives this manager, so it can call back into sendMessage, runInPlayer or
		// getPluginState. The put happens only after createSession returns, so a feature that
		// throws gets no entry.
		PlayerFeature.FeatureListener session = feature.createSession(player, core, this);
		plugins.put(feature, session);
	}

	private void reportInitFailure(PlayerFeature feature, RuntimeException ex) {
		reportError(ex, "Failed to initialize plugin " + feature);
	}

	@NonNull
	public Optional<PlayerFeature.FeatureListener<?>> getPluginState(@Nullable PlayerFeature<?> plugin) {
		// Empty when the feature was never passed in, when its session failed to initialize, or
		// for null, since HashMap.get(null) returns null on a map without a null key.
		return Optional.ofNullable(plugins.get(plugin));
	}

	public void sendMessage(@NonNull PlayerFeature.FeatureListener<?> sender, @NonNull String message) {
		sendMessageWithArg(sender, message, null);
	}

	public void sendMessageWithArg(
			@NonNull PlayerFeature.FeatureListener<?> sender, @NonNull String message, @Nullable Object arg
	) {
		Log2.d(tag, "Sending message " + message + " from " + sender + " with argument " + arg);
		// Each entry is delivered separately. A session that throws is reported with the message
		// text, and delivery continues with the rest.
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler(
						(k, v) -> deliverMessage(sender, message, arg, k, v),
						(k, v, ex) -> reportDeliveryFailure(message, k, v, ex))
		);
	}

	// Every plugin except the sender receives the message.
	private static void deliverMessage(
			PlayerFeature.FeatureListener sender, String message, Object arg, PlayerFeature k, PlayerFeature.FeatureListener v
	) {
		// Identity check: the sender is skipped only when it is the very same session object.
		if (v != sender) {
			v.onTemporalTag(message, arg);
		}
	}

	private void reportDeliveryFailure(
			String message, PlayerFeature k, PlayerFeature.FeatureListener v, RuntimeException ex
	) {
		reportError(ex, "Failed to deliver message " + message);
	}

	private void reportError(RuntimeException ex, String message) {
		// Plugin failures are wrapped as NONFATAL under PLUGIN_ERROR and dispatched here, never
		// rethrown to the caller.
		errorReporter.dispatch(
				PlayerException.create(PLUGIN_ERROR, ex)
						.setSeverity(PlayerException.ErrorSeverity.NONFATAL)
						.addMessage(message));
	}

	private void executeInPlayerInternal(Consumer consumer, MutablePlayerState state, Player player) {
		// A RuntimeException from the consumer is caught here and reported together with the
		// state, so it does not escape into runWithState.
		Functions.runOrHandle((Runnable) () -> withPlayer(consumer), ex -> reportExecuteFailure(state, ex));
	}

	public void runInPlayer(MutablePlayerState state, Consumer<Player> consumer) {
		// The consumer does not run directly; the controller decides when to invoke the callback
		// for the given state.
		player.runWithState(state, p -> executeInPlayerInternal(consumer, state, p));
	}

	final void withPlayer(Consumer consumer) {
		consumer.accept(player);
	}

	private void reportExecuteFailure(MutablePlayerState state, RuntimeException ex) {
		reportCallFailure(ex, this, "executeInPlayer", state);
	}

	final void passPlayer(@NonNull Consumer consumer) {
		consumer.accept(player);
	}

	public void fetchPlayer(@NonNull Consumer<Player> consumer) {
		// Runs later on the scheduler, and no error handler wraps the consumer here, unlike
		// runInPlayer.
		playerModule.submit(() -> passPlayer(consumer));
	}

	private void reportCallFailure(RuntimeException ex, Object target, String method, Object... args) {
		// For afterClip with completed true this reads "Error calling
		// <session>.afterClip([<content>, <clip>, true])". Arrays.toString adds the brackets, so a
		// call with no args yields "([])".
		reportError(ex, "Error calling " + target + "." + method + "(" + Arrays.toString(args) + ")");
	}

	public void setView(@NonNull Optional<View> view) {
		// Uses equals, so passing an Optional equal to the current one does nothing. The field is
		// updated before any plugin is notified.
		if (!view.equals(this.view)) {
			this.view = view;
			Functions.forEachEntry(
					plugins,
					Functions.withErrorHandler((k, v) -> deliverView(view, k, v), (k, v, ex) -> reportViewFailure(view, k, v, ex)));
		}
	}

	private static void deliverView(
			@NonNull Optional view, PlayerFeature k, PlayerFeature.FeatureListener v
	) {
		v.onViewAttached(view);
	}

	private void reportViewFailure(
			@NonNull Optional view, PlayerFeature k, PlayerFeature.FeatureListener v, RuntimeException ex
	) {
		reportCallFailure(ex, v, "setView", view);
	}

	public void interruptAll() {
		// Calls onRelease on every session but keeps them in the map, so later hooks still reach
		// them.
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler((k, v) -> deliverInterrupt(k, v), (k, v, ex) -> reportInterruptFailure(k, v, ex)));
	}

	static void deliverInterrupt(PlayerFeature k, PlayerFeature.FeatureListener v) {
		v.onRelease();
	}

	private void reportInterruptFailure(PlayerFeature k, PlayerFeature.FeatureListener v, RuntimeException ex) {
		reportCallFailure(ex, v, "interrupted");
	}

	/**
	 * As in every hook below, a session that throws is reported under this method's name, and the
	 * remaining sessions are still called.
	 */
	public void beforeSessionStart(@NonNull ContentSession session) {
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler(
						(k, v) -> deliverSessionStart(session, k, v),
						(k, v, ex) -> reportSessionStartFailure(session, k, v, ex))
		);
	}

	private static void deliverSessionStart(
			@NonNull ContentSession session, PlayerFeature k, PlayerFeature.FeatureListener v
	) {
		v.onSessionUpdated(session);
	}

	private void reportSessionStartFailure(
			@NonNull ContentSession session, PlayerFeature k, PlayerFeature.FeatureListener v, RuntimeException ex
	) {
		reportCallFailure(ex, v, "beforeSessionStart", session);
	}

	public void beforeContent(@NonNull AdSession session, AdSession.AdSessionListener listener) {
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler(
						(k, v) -> deliverBeforeContent(session, listener, k, v),
						(k, v, ex) -> reportBeforeContentFailure(session, k, v, ex))
		);
	}

	private static void deliverBeforeContent(
			@NonNull AdSession session, AdSession.AdSessionListener listener, PlayerFeature k,
			PlayerFeature.FeatureListener v
	) {
		v.onItemChanged(session, listener);
	}

	private void reportBeforeContentFailure(
			@NonNull AdSession session, PlayerFeature k, PlayerFeature.FeatureListener v, RuntimeException ex
	) {
		reportCallFailure(ex, v, "beforeContent", session);
	}

	public void afterContent(@NonNull ContentItem content, boolean completed) {
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler(
						(k, v) -> deliverAfterContent(content, completed, k, v),
						(k, v, ex) -> reportAfterContentFailure(content, completed, k, v, ex))
		);
	}

	private static void deliverAfterContent(
			@NonNull ContentItem content, boolean completed, PlayerFeature k, PlayerFeature.FeatureListener v
	) {
		v.onPlayStateChanged(content, completed);
	}

	private void reportAfterContentFailure(
			@NonNull ContentItem content, boolean completed, PlayerFeature k, PlayerFeature.FeatureListener v,
			RuntimeException ex
	) {
		reportCallFailure(ex, v, "afterContent", content, completed);
	}

	public void beforeClip(@NonNull ContentItem content, @NonNull MediaClip clip) {
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler(
						(k, v) -> deliverBeforeClip(content, clip, k, v),
						(k, v, ex) -> reportBeforeClipFailure(content, clip, k, v, ex))
		);
	}

	private static void deliverBeforeClip(
			@NonNull ContentItem content, @NonNull MediaClip clip, PlayerFeature k, PlayerFeature.FeatureListener v
	) {
		v.onClipLoaded(content, clip);
	}

	private void reportBeforeClipFailure(
			@NonNull ContentItem content, @NonNull MediaClip clip, PlayerFeature k, PlayerFeature.FeatureListener v,
			RuntimeException ex
	) {
		reportCallFailure(ex, v, "beforeClip", content, clip);
	}

	public void afterClip(@NonNull ContentItem content, @NonNull MediaClip clip, boolean completed) {
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler(
						(k, v) -> deliverAfterClip(content, clip, completed, k, v),
						(k, v, ex) -> reportAfterClipFailure(content, clip, completed, k, v, ex))
		);
	}

	private static void deliverAfterClip(
			@NonNull ContentItem content, @NonNull MediaClip clip, boolean completed, PlayerFeature k,
			PlayerFeature.FeatureListener v
	) {
		v.onClipEnded(content, clip, completed);
	}

	private void reportAfterClipFailure(
			@NonNull ContentItem content, @NonNull MediaClip clip, boolean completed, PlayerFeature k,
			PlayerFeature.FeatureListener v, RuntimeException ex
	) {
		reportCallFailure(ex, v, "afterClip", content, clip, completed);
	}

	public void beforePlayWhenReady(boolean desired) {
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler(
						(k, v) -> deliverPlayWhenReady(desired, k, v),
						(k, v, ex) -> reportPlayWhenReadyFailure(desired, k, v, ex))
		);
	}

	private static void deliverPlayWhenReady(boolean reason, PlayerFeature k, PlayerFeature.FeatureListener v) {
		v.onPlayingChanged(reason);
	}

	private void reportPlayWhenReadyFailure(
			boolean desired, PlayerFeature k, PlayerFeature.FeatureListener v, RuntimeException ex
	) {
		reportCallFailure(ex, v, "beforePlayWhenReady", desired);
	}

	public void beforeSeek(@NonNull PlayheadInterval target) {
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler((k, v) -> deliverSeek(target, k, v), (k, v, ex) -> reportSeekFailure(target, k, v, ex)));
	}

	private static void deliverSeek(
			@NonNull PlayheadInterval target, PlayerFeature k, PlayerFeature.FeatureListener v
	) {

		v.onSeekRequested(target);
	}

	private void reportSeekFailure(
			@NonNull PlayheadInterval target, PlayerFeature k, PlayerFeature.FeatureListener v, RuntimeException ex
	) {

		reportCallFailure(ex, v, "beforeSeek", target);
	}

	/**
	 * Every session is handed the same builder instance in turn, in map iteration order.
	 */
	public void beforeSavedSession(@NonNull ContentItem content, @NonNull ContentSession.Builder session) {
		Functions.forEachEntry(
				plugins,
				Functions.withErrorHandler(
						(k, v) -> deliverBeforeSavedSession(content, session, k, v),
						(k, v, ex) -> reportSavedSessionFailure(content, session, k, v, ex))
		);
	}

	private static void deliverBeforeSavedSession(
			@NonNull ContentItem content, @NonNull ContentSession.Builder session, PlayerFeature k,
			PlayerFeature.FeatureListener v
	) {

		v.onClipStarted(content, session);
	}

	private void reportSavedSessionFailure(
			@NonNull ContentItem content, @NonNull ContentSession.Builder session, PlayerFeature k,
			PlayerFeature.FeatureListener v, RuntimeException ex
	) {

		reportCallFailure(ex, v, "beforeSavedSession", content, session);
	}

	@Override
	public void close() {
		resources.close();
	}

	// Orders plugins so that each one comes after the plugins whose classes it depends on.
	public static List<PlayerFeature<?>> sortByDependency(Set<PlayerFeature<?>> plugins) {
		List<PlayerFeature<?>> sorted = new LinkedList<>();
		Map<PlayerFeature<?>, Set<Class<?>>> intermediate = new HashMap<>(3);
		for (PlayerFeature<?> feature : plugins) {
			// Dependencies are copied into a new set, so the removals below change only this copy.
			intermediate.put(feature, new HashSet<>(feature.getDependencies()));
		}
		boolean changed = true;
		// Each pass places at most one feature. With an empty input the loop never runs and
		// changed stays true, so an empty list is returned.
		while (changed && !intermediate.isEmpty()) {
			changed = false;
			for (Map.Entry<PlayerFeature<?>, Set<Class<?>>> planned : intermediate.entrySet()) {
				if (planned.getValue().isEmpty()) {
					PlayerFeature<?> feature = planned.getKey();
					sorted.add(feature);
					// The entry set is being iterated while the feature is removed, so the scan
					// must break right after. Continuing would make the HashMap iterator throw
					// ConcurrentModificationException.
					intermediate.remove(feature);
					for (Map.Entry<PlayerFeature<?>, Set<Class<?>>> other : intermediate.entrySet()) {
						// Placing a feature satisfies every remaining dependency on its class.
						// Example: A has no dependencies and B depends on A's class. Whichever is
						// scanned first, A is placed and B's set empties, so the next pass places
						// B, giving [A, B].
						other.getValue().remove(feature.getClass());
					}
					changed = true;
					break;
				}
			}
		}
		// changed is false only when a pass found no feature with an empty set while some remain.
		// This happens with a cycle, such as A needing B's class and B needing A's, or with a
		// dependency on a class that no loaded feature has.
		if (changed) {
			return sorted;
		} else {
			throw PlayerException.create(PLUGIN_ERROR)
					.setSeverity(PlayerException.ErrorSeverity.FATAL)
					.addMessage("Unresolved dependency conflict in loaded plugin: " + Strings2.describeMap(intermediate));
		}
	}

	/**
	 * Shared by the nonfatal per-plugin reports and the fatal dependency-conflict exception.
	 */
	public static final ErrorCode PLUGIN_ERROR = new ErrorCode("PLUGIN_ERROR", "Failed to initialize plugin", ResourceIds.StringIds.plugin_error);
}
