/*
 * Holds a series' title, description, images, airing details and theme, and carries them through a
 * Parcel after BaseItem's own fields. The Parcel constructor and writeToParcel must handle the
 * same five fields in the same order, each through readValue/writeValue, so a null field survives
 * the trip. getTvCardData passes the title, description and images to BaseItem's cardData.
 */
package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;
import com.quadafen.android.me.models.common.Theme;
import com.quadafen.android.me.models.media.Image;
import java.util.List;

/**
 * A series or an event.
 */
public class SeriesItem extends BaseItem {
    private String title;
    private String description;
    private List<Image> images;
    private HeadlineConfig headlineConfig;
    private Theme theme;

    public SeriesItem() {
    }

    protected SeriesItem(Parcel in) {
        // The superclass wrote its fields first, so they must be read first; reading this class's
        // fields earlier would shift every value.
        super(in);
        title = (String) in.readValue(SeriesItem.class.getClassLoader());
        description = (String) in.readValue(SeriesItem.class.getClassLoader());
        // readValue does not check the list's element type, so this cast depends on writeToParcel
        // having stored a list of Image.
        images = (List<Image>) in.readValue(SeriesItem.class.getClassLoader());
        headlineConfig = (HeadlineConfig) in.readValue(SeriesItem.class.getClassLoader());
        theme = (Theme) in.readValue(SeriesItem.class.getClassLoader());
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public TvCardDataHolder getTvCardData(String[] imageKeys, String ratio) {
        // imageKeys is not used here: all images go to cardData with the ratio, and null fills the
        // second slot.
        return cardData(getTitle(), null, getDescription(), getImages(), ratio);
    }

    public List<Image> getImages() {
        return images;
    }

    public HeadlineConfig getHeadlineConfig() {
        return headlineConfig;
    }

    /** The series' brand colours. */
    public Theme getTheme() {
        return theme;
    }

    public boolean hasImage() {
        // False both when no list was set and when it is empty, so images.get(0) is only reached
        // after this returns true.
        return images != null && !images.isEmpty();
    }

    /** When the series airs. */
    public static class HeadlineConfig implements Parcelable {
        private String tuneIn;

        protected HeadlineConfig(Parcel in) {
            tuneIn = in.readString();
        }

        public String getTuneIn() {
            return tuneIn;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(tuneIn);
        }

        public static final Creator<HeadlineConfig> CREATOR = new Creator<HeadlineConfig>() {
            @Override
            public HeadlineConfig createFromParcel(Parcel in) {
                return new HeadlineConfig(in);
            }

            @Override
            public HeadlineConfig[] newArray(int size) {
                return new HeadlineConfig[size];
            }
        };
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the read order of the Parcel constructor: superclass data, then title,
        // description, images, headlineConfig and theme.
        super.writeToParcel(dest, flags);
        dest.writeValue(title);
        dest.writeValue(description);
        dest.writeValue(images);
        dest.writeValue(headlineConfig);
        dest.writeValue(theme);
    }

    public static final Creator<SeriesItem> CREATOR = new Creator<SeriesItem>() {
        @Override
        public SeriesItem createFromParcel(Parcel in) {
            return new SeriesItem(in);
        }

        @Override
        public SeriesItem[] newArray(int size) {
            return new SeriesItem[size];
        }
    };
}
