/*
 * Holds what a continue-watching card needs on top of BaseItem's data: a title, a sub-title, one
 * image URL and a progress value. It is made from a PlayableItem by the copying constructor or
 * from(), or rebuilt from a Parcel, where these four fields follow the superclass's fields in a
 * fixed order. Progress is not taken from the item; it stays 0 until setProgress is called.
 */
package com.quadafen.android.me.models.local;

import android.os.Parcel;
import android.os.Parcelable;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;

/**
 * An item the user started watching, with how far in (percent).
 */
public class ContinueWatchItem extends BaseItem {
    private String title;
    private String subTitle;
    private String imageUrl;
    private float progress;

    public ContinueWatchItem() {
    }

    protected ContinueWatchItem(Parcel in) {
        super(in);
        title = (String) in.readValue(ContinueWatchItem.class.getClassLoader());
        subTitle = (String) in.readValue(ContinueWatchItem.class.getClassLoader());
        imageUrl = (String) in.readValue(ContinueWatchItem.class.getClassLoader());
        // writeToParcel boxes the float into a Float, so readValue gives back a non-null Float to
        // unbox.
        progress = (Float) in.readValue(ContinueWatchItem.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public ContinueWatchItem(PlayableItem item) {
        super(item);
        // Listed with its own card; its mgid still names the item's type.
        setEntityType(ItemType.CONTINUE_WATCHING);
        title = item.getTitle();
        subTitle = item.getSubTitle();
        // Only the first image's URL is kept; with no list or an empty one, hasImage is false and
        // the URL stays null instead of get(0) throwing.
        imageUrl = item.hasImage() ? item.getImages().get(0).getUrl() : null;
    }

    public static ContinueWatchItem from(PlayableItem item) {
        return new ContinueWatchItem(item);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(title);
        dest.writeValue(subTitle);
        dest.writeValue(imageUrl);
        dest.writeValue(progress);
    }

    public static final Creator<ContinueWatchItem> CREATOR = new Creator<ContinueWatchItem>() {
        @Override
        public ContinueWatchItem createFromParcel(Parcel in) {
            return new ContinueWatchItem(in);
        }

        @Override
        public ContinueWatchItem[] newArray(int size) {
            return new ContinueWatchItem[size];
        }
    };
}
