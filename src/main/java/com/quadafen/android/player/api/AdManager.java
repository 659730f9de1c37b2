/*
 * Interface for the component that hands out content sessions and their ad sessions and notifies
 * AdManagerListener delegates. createItem returns a ContentSession.Builder for an Mgid, and
 * createContent wraps a ContentSession in an AdSession.
 */
package com.quadafen.android.player.api;

import com.quadafen.android.player.PlayerControls;
import com.quadafen.android.player.clip.ContentItem;
import com.quadafen.android.player.clip.ContentSession;
import com.quadafen.android.player.clip.Mgid;
import com.quadafen.lifecycle.Delegator;
import com.quadafen.queue.config.PlayerConfigSource;

public interface AdManager extends Delegator<AdManager.AdManagerListener> {
	PlayerConfigSource getHttpClient();

	ContentSession.Builder createItem(Mgid mgid, String hlxVersion, boolean continuous);

	/*
	 * Create an ad session for the content session passed as argument.
	 */
	AdSession createContent(ContentSession contentSession);

	/**
	 * Each deprecated ContentItem callback has an AdSession-based counterpart, so an implementer
	 * must supply both.
	 */
	interface AdManagerListener {
		@Deprecated
		void clipPreloaded(ContentItem contentItem, PlayerControls controls);

		void clipPrepared(AdSession adSession, PlayerControls controls);

		@Deprecated
		void contentPreloaded(ContentItem contentItem);

		void contentPrepared(AdSession adSession);

		void playerInitialized(Player player);
	}

	/**
	 * Every callback is a no-op, so a listener can extend this class and override only the
	 * callbacks it needs.
	 */
	class NoOpAdListener extends Object implements AdManagerListener {
		@Override
		public void clipPrepared(final AdSession adSession, final PlayerControls controls) {
		}

		@Override
		public void clipPreloaded(final ContentItem contentItem, final PlayerControls controls) {
		}

		@Override
		public void contentPrepared(final AdSession adSession) {
		}

		@Override
		public void contentPreloaded(final ContentItem contentItem) {
		}

		@Override
		public void playerInitialized(final Player player) {
		}
	}
}
