/*
 * Name and slug accessors for a screen; the subtitle defaults to null.
 */
package com.quadafen.android.me.choreography;

public interface ScreenMetadata {

    void setName(String name);
    String getName();

    void setSlug(String Slug);
    String getSlug();

    default String getSubtitle() {
        return null;
    }
}
