/*
 * Writes string-keyed maps to an Android Parcel as a count followed by key and value pairs, and
 * reads them back in the same layout. A read must use the matching read method at the same parcel
 * position as its write, since nothing but the count and the pairs is written for a map.
 */
package com.quadafen.android.me.parsing;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParcelMapHelper {

    public static <V extends Parcelable> void writeParcelableMap(Parcel out, Map<String, V> map, int flags) {
        out.writeInt(map.size());
        for (Map.Entry<String, V> entry : map.entrySet()) {
            out.writeString(entry.getKey());
            out.writeParcelable(entry.getValue(), flags);
        }
    }


    public static void writeStringMap(Parcel out, Map<String, String> map, int flags) {
        out.writeInt(map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            out.writeString(entry.getKey());
            out.writeString(entry.getValue());
        }
    }


    public static <V extends Parcelable> Map<String, V> readParcelableMap(Parcel in, Class<V> clazz) {
        int size = in.readInt();
        // LinkedHashMap keeps entries in the order they were written; a repeated key keeps the
        // last value read.
        Map<String, V> map = new LinkedHashMap<>(size);
        for (int i = 0; i < size; i++) {
            map.put(in.readString(), (V) in.readParcelable(clazz.getClassLoader()));
        }
        return map;
    }



    public static Map<String, String> readStringMap(Parcel in) {
        int size = in.readInt();
        Map<String, String> map = new LinkedHashMap<>(size);
        for (int i = 0; i < size; i++) {
            map.put(in.readString(), in.readString());
        }
        return map;
    }

}
