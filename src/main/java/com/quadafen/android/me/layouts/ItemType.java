/*
 * Links each content type string to an enum constant and the model class for that type. The
 * SerializedName annotations let Gson parse service type strings directly into constants. A static
 * map from type string to model class is built once at class initialization, and two lookups find
 * a constant from a plain type string or from an id that contains one. The last three constants
 * have no SerializedName, so Gson matches them only by their constant names.
 */
package com.quadafen.android.me.layouts;

import com.google.gson.annotations.SerializedName;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.ChannelItem;
import com.quadafen.android.me.models.contentitems.EpisodeItem;
import com.quadafen.android.me.models.contentitems.MovieItem;
import com.quadafen.android.me.models.contentitems.PlaylistItem;
import com.quadafen.android.me.models.contentitems.PromotionItem;
import com.quadafen.android.me.models.contentitems.SeriesItem;
import com.quadafen.android.me.models.contentitems.VideoItem;
import com.quadafen.android.me.models.local.ContinueWatchItem;
import com.quadafen.android.me.models.local.FavoriteSeriesItem;
import com.quadafen.android.me.models.local.RecommendationItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Class used for mapping the proper model based on the item type.
 */
public enum ItemType {

    @SerializedName("episode")
    EPISODE("episode", EpisodeItem.class),
    @SerializedName("series")
    SERIES("series", SeriesItem.class),
    /**
     * EVENT reuses SeriesItem, so getMap gives SeriesItem for both "series" and "event".
     */
    @SerializedName("event")
    EVENT("event", SeriesItem.class),
    @SerializedName("video")
    VIDEO("video", VideoItem.class),
    @SerializedName("movie")
    MOVIE("movie", MovieItem.class),
    @SerializedName("playlist")
    PLAYLIST("playlist", PlaylistItem.class),
    @SerializedName("channel")
    CHANNEL("channel", ChannelItem.class),
    @SerializedName("promotion")
    PROMOTION("promotion", PromotionItem.class),
    // non service types
    FAVORITE_SERIES("favorite_series", FavoriteSeriesItem.class),
    CONTINUE_WATCHING("continue_watching", ContinueWatchItem.class),
    TV_RECOMMENDATION("tv_recommendation", RecommendationItem.class),;

    /**
     * Enum constants are created before this field initializer and the static block below run. The
     * constructor does not touch the map, so the constants are already available when the block
     * copies them in.
     */
    private static Map<String, Class<? extends BaseItem>> map = new HashMap<>();

    private String type;
    private Class<? extends BaseItem> modelClass;

    static {
        for (ItemType entityType : ItemType.values()) {
            map.put(entityType.getType(), entityType.getModelClass());
        }
    }

    ItemType(final String type, final Class<? extends BaseItem> modelClass) {
        this.type = type;
        this.modelClass = modelClass;
    }

    public String getType() {
        return type;
    }

    public Class<? extends BaseItem> getModelClass() {
        return modelClass;
    }

    /**
     * Does a case-insensitive linear scan, so "EPISODE" finds EPISODE. A null or unknown string
     * matches nothing and returns null, which callers must check for.
     */
    public static ItemType fromString(String type) {
        for (ItemType entityType : ItemType.values()) {
            if (entityType.getType().equalsIgnoreCase(type)) {
                return entityType;
            }
        }

        return null;
    }

    /**
     * Does a substring match in declaration order, and the first hit wins. An id containing
     * "favorite_series" also contains "series", so it returns SERIES because SERIES is declared
     * earlier. A null id returns null.
     */
    public static ItemType fromMgId(String mgId) {
        for (ItemType type : ItemType.values()) {
            if (mgId != null && mgId.contains(type.getType())) {
                return type;
            }
        }
        return null;
    }

    /**
     * Returns the shared map itself, so any change made through the result is seen by every
     * caller.
     */
    public static Map<String, Class<? extends BaseItem>> getMap() {
        return map;
    }
}
