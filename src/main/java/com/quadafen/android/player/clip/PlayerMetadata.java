/*
 * Read-only view of a metadata entry: its source, properties, optional volume and content ID, each
 * declared non-null.
 */
package com.quadafen.android.player.clip;

import android.support.annotation.NonNull;

import com.quadafen.function.Optional;
import com.quadafen.util2.Property;

public interface PlayerMetadata {
    @NonNull
    String getSource();

    @NonNull
    Property getProperties();

    @NonNull
    Optional<Float> getVolume();

    @NonNull
    String getContentId();
}
