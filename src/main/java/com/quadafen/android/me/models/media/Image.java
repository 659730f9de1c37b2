/*
 * Holds one image's URL, width and height, and copies the three through a Parcel in the order url,
 * width, height. writeValue boxes the sizes to Integer, and they are cast and unboxed on reading.
 * The URL may be null in both directions. ContinueWatchItem takes only the URL of an item's first
 * image.
 */
package com.quadafen.android.me.models.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image of an item, at one size.
 */
public class Image implements Parcelable {
    private String url;
    private int width;
    private int height;

    public Image() {
    }

    protected Image(Parcel in) {
        url = (String) in.readValue(Image.class.getClassLoader());
        width = (Integer) in.readValue(Image.class.getClassLoader());
        height = (Integer) in.readValue(Image.class.getClassLoader());
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(url);
        dest.writeValue(width);
        dest.writeValue(height);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
