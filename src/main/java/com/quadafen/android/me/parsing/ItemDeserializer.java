package com.quadafen.android.me.parsing;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.quadafen.android.me.models.contentitems.BaseItem;

import java.lang.reflect.Type;

/**
 * Lets Gson read a feed item through ItemParser, as the subclass its entityType names.
 */
public class ItemDeserializer implements JsonDeserializer<BaseItem> {
    private final ItemParser parser = new ItemParser();

    @Override
    public BaseItem deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parser.parseItem(parser.getEntityType(json), json);
    }
}
