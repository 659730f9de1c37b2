/*
 * Holds an item type's URL template and id prefix, passes them through a Parcel, and tells whether
 * both are usable.
 */
package com.quadafen.android.me.models.common;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * How to fetch an item of one type: a URL template with {id}, and the mgid prefix of its ids.
 */
public class Entity implements Parcelable {
    private String data;
    private String mgidPrefix;

    public Entity() {
    }

    protected Entity(Parcel in) {
        // Read order (template, then prefix) must match the write order in writeToParcel.
        data = (String) in.readValue(Entity.class.getClassLoader());
        mgidPrefix = (String) in.readValue(Entity.class.getClassLoader());
    }

    public String getData() {
        return data;
    }

    public String getMgidPrefix() {
        return mgidPrefix;
    }

    /**
     * Both strings must be non-null and non-empty. For example, a template of "" or a missing
     * prefix makes the config invalid.
     */
    public boolean isValidConfig() {
        return data != null && !data.isEmpty() && mgidPrefix != null && !mgidPrefix.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(data);
        dest.writeValue(mgidPrefix);
    }

    public static final Creator<Entity> CREATOR = new Creator<Entity>() {
        @Override
        public Entity createFromParcel(Parcel in) {
            return new Entity(in);
        }

        @Override
        public Entity[] newArray(int size) {
            return new Entity[size];
        }
    };
}
