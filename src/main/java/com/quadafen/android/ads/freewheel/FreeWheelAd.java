/*
 * Exposes a single FreeWheel ad as player metadata. The ad's id is the source, its duration is
 * returned through getVolume, and each ad gets its own empty property map.
 */
package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;

import com.quadafen.android.player.clip.PlayerMetadata;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Release;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;

/**
 * This {@link PlayerMetadata} represents a single FW ad
 */
public class FreeWheelAd implements PlayerMetadata
{
	private final @Release @NonNull Integer adId;
	private final @Release @NonNull tv.freewheel.a.b.b_2 ad;
	private final @Release @NonNull Property properties;

	FreeWheelAd(final @Release @NonNull tv.freewheel.a.b.b_2 ad)
	{
		// The id is read once, when the object is built, and getSource returns it as a string.
		this.adId = ad.A();
		this.ad = ad;
		this.properties = new PropertyMap();
	}

	@NonNull
	@Override public String getSource()
	{
		return adId.toString();
	}

	@NonNull
	@Override public Property getProperties()
	{
		return properties;
	}

	@NonNull
	@Override public Optional<Float> getVolume()
	{
		// A duration of 0 or less gives an empty Optional. A duration of 15.0 gives 15.0f.
		double adDuration = ad.x();
		return adDuration > 0 ? Optional.of((float)adDuration) : Optional.empty();
	}

	@NonNull
	@Override public String getContentId()
	{
		return this.getClass().getSimpleName() + "{\n" +
		"adId=" + getSource() +
		"\n duration=" + getVolume();
	}
}
