package com.quadafen.android.player.reporting;

import com.quadafen.util2.Property;

/**
 * Keys of the values that instrumentation sessions report.
 */
public final class ReportingKeys {
    /** The id of the clip now loaded. */
    public static final Property.Key<String> clipIdKey = new Property.Key<>(ReportingKeys.class, "ClipIdKey");

    private ReportingKeys() {
    }
}
