package com.quadafen.android.me.models.social;

/**
 * A social network of the brand and its page.
 */
public class SocialMediaEntry {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public SocialMediaEntry(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
