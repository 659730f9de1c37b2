/*
 * Deserializes JSON content items with Gson, choosing the target class by the object's entity
 * type, and rewrites the id of live items. Callers read the type with getEntityType, which yields
 * an empty string when the key is absent, then pass it to parseItem.
 */
package com.quadafen.android.me.parsing;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.contentitems.BaseItem;

public class ItemParser {

    public static final String ENTITY_TYPE_KEY = "entityType";
    public static final String subTypeKey = "subType";
    public static final String videoType = "video";
    public static final String channelType = "channel";
    public static final String liveType = "live";

    String getEntityType(JsonElement je) {
        JsonObject jo = je.getAsJsonObject();
        String type;
        if (jo.has(ENTITY_TYPE_KEY)) {
            type = jo.get(ENTITY_TYPE_KEY).getAsString();
        } else {
            type = "";
        }
        return type;
    }

    BaseItem parseItem(String entityType, JsonElement je) throws JsonParseException{

        Gson gson = new Gson();

        JsonObject jo = je.getAsJsonObject();
        String subtype;
        if (jo.has(subTypeKey)) {
            subtype = jo.get(subTypeKey).getAsString();
        } else {
            subtype = "";
        }
        // The target class is looked up in ItemType's map by entity type; the subtype check only
        // adjusts the id after parsing.
        BaseItem item = gson.fromJson(jo, ItemType.getMap().get(entityType));
        if (subtype.equalsIgnoreCase(liveType)) {
            item.setId(toLiveId(item.getId()));
        }

        return item;
    }

    public String toLiveId(String videoId) {
        // Replaces every occurrence of the video type word, so "a:video:1" becomes "a:live:1"; a
        // null id passes through as null.
        return videoId != null ? videoId.replace(videoType, liveType) : videoId;
    }
}
