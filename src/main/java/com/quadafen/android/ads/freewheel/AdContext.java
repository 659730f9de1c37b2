/*
 * Sets up the FreeWheel ad session for one player and ad configuration, and keeps the player, slot
 * provider, configuration and session together for the code that reads them later. The nested
 * AdConfig picks the server URL, network name, locale and test mode from an app name, a locale and
 * a site section id.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;

import com.quadafen.android.player.media.MediaInfo2;
import com.quadafen.android.player.api.AdSession;
import com.quadafen.lifecycle.Release;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.Property;

/**
 * {@link AdContext} wraps MediaInfo configuration params with FreeWheel constants and encapsulate
 * various IDs and associations.
 */
public class AdContext
{
	/**
	 * Key under which the constructor puts the ad configuration into the player context's
	 * attributes, so later code can read it back from there.
	 */
	public static final Property.Key<MediaInfo2> adConfigKey = new Property.Key<>(AdContext.class, "adConfigKey");

	private final @NonNull AdSession player;
	private final @Release @NonNull AdSlotProvider session;
	private final @NonNull MediaInfo2 adConfig;
	private final @NonNull tv.freewheel.a.b.c_2 adSession;

	public AdContext(final @NonNull FreewheelAdManager manager, final @NonNull AdSession player, final @NonNull AdSlotProvider session,
					 final @NonNull MediaInfo2 adConfig)
	{
		try
		{
			this.player = player;
			this.session = session;
			this.adConfig = adConfig;
			// The session comes from the manager and is given the server URL before the
			// configuration is published, so the attribute is only set once this setup has worked.
			this.adSession = manager.createAdContext();
			this.adSession.a(adConfig.getTrackType().serverUrl);
			manager.getPlayerContext().getAttributes().put(adConfigKey, adConfig);
		}
		catch (RuntimeException e)
		{
			// Any runtime failure during setup is rethrown as a nonfatal FreeWheel PlayerException
			// that carries the player context's attributes.
			throw PlayerException.create(FreewheelComponent.freewheelError, e, manager.getPlayerContext().getAttributes())
					.setSeverity(PlayerException.ErrorSeverity.NONFATAL);
		}
	}

	@NonNull
	AdSession getPlayer()
	{
		return player;
	}

	@NonNull
	MediaInfo2 getAdConfig()
	{
		return adConfig;
	}

	@NonNull AdSlotProvider getSession()
	{
		return session;
	}

	@NonNull
	tv.freewheel.a.b.c_2 getAdSession()
	{
		return adSession;
	}

	/**
	 * FW server URL and network name for an app, locale and test id.
	 */
	public static class AdConfig
	{
		private static final int testIndicator = 82124;

		private static final String betAppName = "BET_App_Android";
		private static final String intlLocale = "intl";

		private static final String intlAdUrl = "http://2ab7f.v.fwmrm.net/ad/p/1?";
		private static final String defaultAdUrl = "http://140cc.v.fwmrm.net/ad/p/1?";

		private static final String intlNetwork = "mtvn_intl_app_android";
		private static final String mtvnNetwork = "MTVN_android";
		private static final String betNetwork = "BET_android";

		public final String locale;
		public final String serverUrl;
		public final String networkName;
		public final boolean testMode;

		private AdConfig(final String locale, final String serverUrl, final String networkName, final boolean testMode)
		{
			this.locale = locale;
			this.serverUrl = serverUrl;
			this.networkName = networkName;
			this.testMode = testMode;
		}

		/**
		 * The network name is chosen in order: the matching app name wins, then the "intl" locale,
		 * then the default network. For example, another app name with locale "intl" and a
		 * non-test id gives locale "intl", the intl URL, the intl network plus "_live", and
		 * testMode false.
		 */
		public static AdConfig create(final String appName, final String locale, final int siteSectionId)
		{
			String networkName;

			if (betAppName.equals(appName))
				networkName = betNetwork;
			else if (intlLocale.equals(locale))
				networkName = intlNetwork;
			else
				networkName = mtvnNetwork;

			// Only the "intl" locale is kept; any other locale becomes "". When siteSectionId
			// equals testIndicator, the name gets the "_test" suffix and testMode is true.
			return new AdConfig(intlLocale.equals(locale) ? locale : "",
					intlLocale.equals(locale) ? intlAdUrl : defaultAdUrl,
					networkName + '_' + (siteSectionId == testIndicator ? "test" : "live"),
					siteSectionId == testIndicator);
		}
	}
}
