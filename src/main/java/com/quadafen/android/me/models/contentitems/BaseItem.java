/*
 * Base model for feed items: it carries the fields common to every item through a Parcel and
 * builds the data a TV card shows. Subclasses read and write the base fields first (super(in),
 * super.writeToParcel) and then their own. The parcel layout is therefore base fields followed by
 * subclass fields, and both sides must keep that order. Card data comes from cardData, which picks
 * an image by aspect ratio; the base class itself yields an empty card.
 */
package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.media.Image;

import java.util.List;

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
        // authRequired is written below as a boxed Boolean, so this cast unboxes a non-null value.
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

    /**
     * Copies the base fields only, as references; no subclass state is carried over.
     */
    public BaseItem(BaseItem other) {
        id = other.id;
        entityType = other.entityType;
        displayType = other.displayType;
        shortId = other.shortId;
        authRequired = other.authRequired;
    }

    /** The texts and image a TV card shows of the item. */
    public TvCardDataHolder getTvCardData() {
        return getTvCardData(null, null);
    }

    /**
     * The texts and image a TV card shows of the item, its image of the card's ratio "w:h" when it
     * has one. Images carry no key, so the keys pick none.
     */
    public TvCardDataHolder getTvCardData(String[] imageKeys, String ratio) {
        // All four values are null here; subclasses that have texts or images override this.
        return new TvCardDataHolder(null, null, null, null);
    }

    protected static TvCardDataHolder cardData(String title, String subtitle, String description, List<Image> images, String ratio) {
        // Falls back to the first image when no image matches the ratio, or when the ratio is null
        // or not digits:digits (e.g. "16x9"). Gives null for a null or empty list.
        Image image = images == null || images.isEmpty() ? null : images.get(0);
        if (image != null && ratio != null && ratio.matches("\\d+:\\d+")) {
            String[] sides = ratio.split(":");
            for (Image candidate : images) {
                // Cross-multiplication tests width:height against the ratio without division, and
                // the long casts keep large products from overflowing int. For example, with ratio
                // "16:9" and a 1920x1080 image, 1920*9 = 17280 = 1080*16, so that image is taken.
                if ((long) candidate.getWidth() * Integer.parseInt(sides[1]) == (long) candidate.getHeight() * Integer.parseInt(sides[0])) {
                    image = candidate;
                    break;
                }
            }
        }
        return new TvCardDataHolder(title, subtitle, description, image);
    }

    /** A TV card's title, subtitle, description and image. */
    public static class TvCardDataHolder {
        private final String title;
        private final String subtitle;
        private final String description;
        private final Image image;

        public TvCardDataHolder(String title, String subtitle, String description, Image image) {
            this.title = title;
            this.subtitle = subtitle;
            this.description = description;
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getDescription() {
            return description;
        }

        public Image getImage() {
            return image;
        }

        /**
         * Null when the card has no image, so callers need not check getImage first.
         */
        public String getImageUrl() {
            return image != null ? image.getUrl() : null;
        }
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
