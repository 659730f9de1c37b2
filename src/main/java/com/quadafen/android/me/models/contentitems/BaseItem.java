package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;
import com.quadafen.android.me.layouts.ItemType;

/**
 * An item of a feed; its entityType picks the subclass Gson fills (ItemParser).
 */
public class BaseItem implements Parcelable {
    private String id;
    private ItemType entityType;
    private String displayType;
    private String shortId;
    private boolean authRequired;

    public BaseItem() {
    }

    protected BaseItem(Parcel in) {
        id = (String) in.readValue(BaseItem.class.getClassLoader());
        entityType = (ItemType) in.readValue(BaseItem.class.getClassLoader());
        displayType = (String) in.readValue(BaseItem.class.getClassLoader());
        shortId = (String) in.readValue(BaseItem.class.getClassLoader());
        authRequired = (Boolean) in.readValue(BaseItem.class.getClassLoader());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ItemType getEntityType() {
        return entityType;
    }

    public void setEntityType(ItemType entityType) {
        this.entityType = entityType;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getShortId() {
        return shortId;
    }

    public boolean requiresAuth() {
        return authRequired;
    }

    public BaseItem(BaseItem other) {
        id = other.id;
        entityType = other.entityType;
        displayType = other.displayType;
        shortId = other.shortId;
        authRequired = other.authRequired;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(entityType);
        dest.writeValue(displayType);
        dest.writeValue(shortId);
        dest.writeValue(authRequired);
    }

    public static final Creator<BaseItem> CREATOR = new Creator<BaseItem>() {
        @Override
        public BaseItem createFromParcel(Parcel in) {
            return new BaseItem(in);
        }

        @Override
        public BaseItem[] newArray(int size) {
            return new BaseItem[size];
        }
    };
}
