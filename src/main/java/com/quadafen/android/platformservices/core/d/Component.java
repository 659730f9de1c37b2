package com.quadafen.android.platformservices.core.d;

/**
 * Common interface for all components, used by
 * {@link com.quadafen.android.platformservices.core.CoreServices} factory methods to cache and return
 * component objects of a particular service.
 */
public interface Component {
}
