package com.quadafen.android.me.choreography;

public interface ScreenMetadata {

    void setName(String name);
    String getName2();

    void setSlug(String Slug);
    String getSlug();
}
