/*
 * Builds an immutable snapshot from a cast JSON object through fromJson, which is the only way to
 * create one from outside the package.
 */
package com.quadafen.android.me.models.cast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the cast device reports of the item it plays: titles, description and the first image.
 */
public class CastMetadata {
    private final String title;
    private final String subtitle;
    private final String description;
    private final String imageUrl;

    CastMetadata(String title, String subtitle, String description, String imageUrl) {
        this.title = title;
        this.subtitle = subtitle;
        this.description = description;
        this.imageUrl = imageUrl;
    }

    public static CastMetadata fromJson(JSONObject json) {
        // A null object is read as empty, so every field then falls back to its default.
        JSONObject metadata = json == null ? new JSONObject() : json;
        JSONArray images = metadata.optJSONArray("images");
        JSONObject image = images == null ? null : images.optJSONObject(0);
        // optString gives "" for a missing title, subtitle or description. The image URL is null
        // instead when there is no images array, its first entry is not an object, or that entry
        // lacks "url".
        return new CastMetadata(metadata.optString("title"), metadata.optString("subtitle"),
                metadata.optString("description"), image == null ? null : image.optString("url", null));
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
