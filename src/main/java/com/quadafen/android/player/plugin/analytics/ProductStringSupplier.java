/*
 * Produces the string form of a captured UriTemplate's playlist id, calling
 * AnalyticsReporter.getPlaylistIdString each time getString is read rather than once at
 * construction.
 */
package com.quadafen.android.player.plugin.analytics;

import com.quadafen.util2.UriTemplate;
import com.quadafen.function.StringSupplier;

final class ProductStringSupplier implements StringSupplier {
    private final UriTemplate data;

    private ProductStringSupplier(UriTemplate data) {
        this.data = data;
    }

    public static StringSupplier of(UriTemplate data) {
        return new ProductStringSupplier(data);
    }

    @Override
    public String getString() {
        return AnalyticsReporter.getPlaylistIdString(data);
    }
}
