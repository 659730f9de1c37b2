/*
 * A channel item with a title and images, carried through a Parcel after the base fields.
 */
package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;
import com.quadafen.android.me.models.media.Image;
import java.util.List;

/**
 * A channel.
 */
public class ChannelItem extends BaseItem {
    private String title;
    private List<Image> images;

    public ChannelItem() {
    }

    protected ChannelItem(Parcel in) {
        super(in);
        title = (String) in.readValue(ChannelItem.class.getClassLoader());
        // The cast to List<Image> is unchecked and relies on writeToParcel having written this
        // field in this position.
        images = (List<Image>) in.readValue(ChannelItem.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public List<Image> getImages() {
        return images;
    }

    @Override
    public TvCardDataHolder getTvCardData(String[] imageKeys, String ratio) {
        // A channel's card has only a title and an image; subtitle and description stay null.
        return cardData(getTitle(), null, null, getImages(), ratio);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, to match super(in) in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeValue(title);
        dest.writeValue(images);
    }

    public static final Creator<ChannelItem> CREATOR = new Creator<ChannelItem>() {
        @Override
        public ChannelItem createFromParcel(Parcel in) {
            return new ChannelItem(in);
        }

        @Override
        public ChannelItem[] newArray(int size) {
            return new ChannelItem[size];
        }
    };
}
