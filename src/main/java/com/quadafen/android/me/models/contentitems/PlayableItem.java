/*
 * Base for playable items: after the base fields it adds titles, a description, a duration and
 * images, in the same order in the parcel and in the constructor. It fills a TV card from these
 * fields. The shown subclasses add no fields, so they share this layout.
 */
package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;
import com.quadafen.android.me.models.media.Duration;
import com.quadafen.android.me.models.media.Image;
import java.util.List;

/**
 * An item that plays: an episode, a video, a movie or a playlist.
 */
public class PlayableItem extends BaseItem {
    private String title;
    private String subTitle;
    private String parentTitle;
    private String description;
    private Duration duration;
    private List<Image> images;

    public PlayableItem() {
    }

    protected PlayableItem(Parcel in) {
        super(in);
        // The read order (title, subtitle, parent title, description, duration, images) must match
        // writeToParcel. Duration and the images come back through their stored class names, hence
        // the class loader.
        title = (String) in.readValue(PlayableItem.class.getClassLoader());
        subTitle = (String) in.readValue(PlayableItem.class.getClassLoader());
        parentTitle = (String) in.readValue(PlayableItem.class.getClassLoader());
        description = (String) in.readValue(PlayableItem.class.getClassLoader());
        duration = (Duration) in.readValue(PlayableItem.class.getClassLoader());
        images = (List<Image>) in.readValue(PlayableItem.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getParentTitle() {
        return parentTitle;
    }

    public String getDescription() {
        return description;
    }

    public Duration getDuration() {
        return duration;
    }

    @Override
    public TvCardDataHolder getTvCardData(String[] imageKeys, String ratio) {
        // parentTitle and duration do not appear on the card; cardData picks the image by ratio.
        return cardData(getTitle(), getSubTitle(), getDescription(), getImages(), ratio);
    }

    public List<Image> getImages() {
        return images;
    }

    public boolean hasImage() {
        // True only for a non-null, non-empty list; these are exactly the cases where cardData can
        // return an image.
        return images != null && !images.isEmpty();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeValue(title);
        dest.writeValue(subTitle);
        dest.writeValue(parentTitle);
        dest.writeValue(description);
        dest.writeValue(duration);
        dest.writeValue(images);
    }

    public static final Creator<PlayableItem> CREATOR = new Creator<PlayableItem>() {
        @Override
        public PlayableItem createFromParcel(Parcel in) {
            return new PlayableItem(in);
        }

        @Override
        public PlayableItem[] newArray(int size) {
            return new PlayableItem[size];
        }
    };
}
