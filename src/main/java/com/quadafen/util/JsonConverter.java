/*
 * Converts org.json values into plain Java collections of strings, skipping entries that cannot be
 * read as strings.
 */
package com.quadafen.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonConverter {

    public static HashMap<String, String> toStringMap(HashMap<String, Object> map) {
        HashMap<String, String> stringMap = null;
        // A null map gives null back; each value goes through String.valueOf, so a null value
        // becomes the text null.
        if (map != null) {
            // this makes a copy of the map, even if values are Strings,
            // which is likely in the case where toMap is called.
            stringMap = new HashMap<String, String>();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                try {
                    stringMap.put(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (ClassCastException e) {
                }
            }
        }
        return stringMap;
    }

    public static HashMap<String, Object> toMap(JSONObject object) {
        HashMap<String, Object> map = null;
        if (object != null) {
            map = new HashMap<String, Object>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                try {
                    String key = keys.next();
                    // When getString throws JSONException for an entry, the catch below skips that
                    // entry and the loop goes on to the next key.
                    String value = object.getString(key);
                    if (key != null && value != null) {
                        map.put(key, value);
                    }
                } catch (JSONException e) {
                }
            }
        }
        return map;
    }

    public static ArrayList<String> toList(JSONArray array) {
        // Unlike toMap, a null array gives an empty list rather than null.
        ArrayList<String> list = new ArrayList<String>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                try {
                    String value = array.getString(i);
                    if (value != null) {
                        list.add(value);
                    }
                } catch (JSONException e) {
                }
            }
        }
        return list;
    }

}
