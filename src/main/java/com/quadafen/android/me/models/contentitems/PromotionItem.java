/*
 * A promotion item made of header and subheader texts, images and a deeplink, carried through a
 * Parcel after the base fields.
 */
package com.quadafen.android.me.models.contentitems;

import android.os.Parcel;
import android.os.Parcelable;
import com.quadafen.android.me.models.media.Image;
import java.util.List;

/**
 * A promotion that links somewhere (deeplink).
 */
public class PromotionItem extends BaseItem {
    private String headerText;
    private String subheaderText;
    private List<Image> images;
    private String deeplink;

    public PromotionItem() {
    }

    protected PromotionItem(Parcel in) {
        super(in);
        // The read order (header, subheader, images, deeplink) mirrors writeToParcel; changing one
        // side alone would shift every later field.
        headerText = (String) in.readValue(PromotionItem.class.getClassLoader());
        subheaderText = (String) in.readValue(PromotionItem.class.getClassLoader());
        // The cast to List<Image> is unchecked and relies on writeToParcel having written the list
        // here.
        images = (List<Image>) in.readValue(PromotionItem.class.getClassLoader());
        deeplink = (String) in.readValue(PromotionItem.class.getClassLoader());
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getSubheaderText() {
        return subheaderText;
    }

    @Override
    public TvCardDataHolder getTvCardData(String[] imageKeys, String ratio) {
        // The header serves as the card title and the subheader as its subtitle. There is no
        // description, and the deeplink is not part of the card.
        return cardData(getHeaderText(), getSubheaderText(), null, getImages(), ratio);
    }

    public List<Image> getImages() {
        return images;
    }

    public String getDeeplink() {
        return deeplink;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields first, to match super(in) in the parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeValue(headerText);
        dest.writeValue(subheaderText);
        dest.writeValue(images);
        dest.writeValue(deeplink);
    }

    public static final Creator<PromotionItem> CREATOR = new Creator<PromotionItem>() {
        @Override
        public PromotionItem createFromParcel(Parcel in) {
            return new PromotionItem(in);
        }

        @Override
        public PromotionItem[] newArray(int size) {
            return new PromotionItem[size];
        }
    };
}
