/*
 * Builds and carries the data for a TV recommendation card: title, description, card and
 * background image URLs, a deep link, card size, color and, for resumed content, a progress value.
 * Each static from overload copies fields from one content model into a new instance, picks a card
 * size key and the shared recommendation color, and returns null for null input. Playable, series
 * and continue-watching items get a deep link built by getContentDeeplink, while promotions keep
 * their own. Instances travel as Parcelables, so writeToParcel and the Parcel constructor must
 * handle fields in the same order.
 */
package com.quadafen.android.me.models.local;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Pair;

import com.mtvn.logoandroid.R;
import com.quadafen.android.me.interstitial.specs.ContentUrlSpec;
import com.quadafen.android.me.layouts.ItemType;
import com.quadafen.android.me.models.contentitems.BaseItem;
import com.quadafen.android.me.models.contentitems.PlayableItem;
import com.quadafen.android.me.models.contentitems.PromotionItem;
import com.quadafen.android.me.models.contentitems.SeriesItem;
import com.quadafen.android.me.models.media.Image;
import com.quadafen.android.me.net.ImageUrls;
import com.quadafen.android.me.tv.cardlayout.CardSizes;

import java.util.List;

/**
 * Recommendation item for Android TV
 */
public class RecommendationItem extends BaseItem implements Parcelable {
    /**
     * Set to TV_RECOMMENDATION by the BaseItem constructor; stays null after the no-argument
     * constructor, and is parceled as an ordinal with -1 standing for null.
     */
    private ItemType contentEntityType;
    private String title;
    private String description;
    /**
     * Holds the raw URL; getCardImageUrl adds sizing parameters on each read, while this field and
     * the parcel keep the unmodified value.
     */
    private String cardImageUrl;
    private String backgroundImageUrl;
    private String deeplink;
    private boolean continueWatching;
    /**
     * Only the continue-watching factory sets this, copied from the item's progress; the other
     * factories leave it at 0.
     */
    private float progress;
    private int cardWidth;
    private int cardHeight;
    private int color;


    public RecommendationItem() {
    }

    /**
     * Copies the shared BaseItem state through the parent constructor, then marks the item as a TV
     * recommendation; every from factory creates its instance here.
     */
    public RecommendationItem(BaseItem baseItem) {
        super(baseItem);
        setContentEntityType(ItemType.TV_RECOMMENDATION);
    }

    /**
     * Promotions use the header and subheader text and keep the promotion's own deep link instead
     * of one derived from the id. The first image feeds both card and background, and the size key
     * matches the series factory, so both render at one card size.
     */
    public static RecommendationItem from(PromotionItem promo, Context context) {
        RecommendationItem recommendationItem = null;

        if (promo != null) {
            Pair size = CardSizes.getSize("ENT_M051_CCANTV");
            int color = ContextCompat.getColor(context, R.color.tv_recommendation_color);
            recommendationItem = new RecommendationItem(promo);
            recommendationItem.setTitle(promo.getHeaderText());
            recommendationItem.setDescription(promo.getSubheaderText());
            recommendationItem.setCardImageUrl(promo.getImages());
            recommendationItem.setBackgroundImageUrl(promo.getImages());
            recommendationItem.setDeeplink(promo.getDeeplink());
            recommendationItem.setCardWidth((Integer) size.first);
            recommendationItem.setCardHeight((Integer) size.second);
            recommendationItem.setColor(color);
        }

        return recommendationItem;
    }

    /**
     * Playable items put the parent's title on the description line and share their card size key
     * with continue-watching items.
     */
    public static RecommendationItem from(PlayableItem playableItem, Context context) {
        RecommendationItem recommendationItem = null;

        if (playableItem != null) {
            Pair size = CardSizes.getSize("ENT_M044_CCANTV");
            int color = ContextCompat.getColor(context, R.color.tv_recommendation_color);
            recommendationItem = new RecommendationItem(playableItem);
            recommendationItem.setTitle(playableItem.getTitle());
            recommendationItem.setDescription(playableItem.getParentTitle());
            recommendationItem.setCardImageUrl(playableItem.getImages());
            recommendationItem.setBackgroundImageUrl(playableItem.getImages());
            recommendationItem.setDeeplink(getContentDeeplink(playableItem, context));
            recommendationItem.setCardWidth((Integer) size.first);
            recommendationItem.setCardHeight((Integer) size.second);
            recommendationItem.setColor(color);
        }

        return recommendationItem;
    }

    /**
     * Series use their own description and a deep link derived from the series id.
     */
    public static RecommendationItem from(SeriesItem series, Context context) {
        RecommendationItem recommendationItem = null;

        if (series != null) {
            Pair size = CardSizes.getSize("ENT_M051_CCANTV");
            int color = ContextCompat.getColor(context, R.color.tv_recommendation_color);
            recommendationItem = new RecommendationItem(series);
            recommendationItem.setTitle(series.getTitle());
            recommendationItem.setDescription(series.getDescription());
            recommendationItem.setCardImageUrl(series.getImages());
            recommendationItem.setBackgroundImageUrl(series.getImages());
            recommendationItem.setDeeplink(getContentDeeplink(series, context));
            recommendationItem.setCardWidth((Integer) size.first);
            recommendationItem.setCardHeight((Integer) size.second);
            recommendationItem.setColor(color);
        }

        return recommendationItem;
    }

    /**
     * Continue-watching items supply a single image URL instead of an image list, get a fixed
     * description text, and are the only ones flagged continueWatching with a progress value.
     */
    public static RecommendationItem from(ContinueWatchItem cwItem, Context context) {
        RecommendationItem recommendationItem = null;

        if (cwItem != null) {
            Pair size = CardSizes.getSize("ENT_M044_CCANTV");
            int color = ContextCompat.getColor(context, R.color.tv_recommendation_color);
            recommendationItem = new RecommendationItem(cwItem);
            recommendationItem.setTitle(cwItem.getTitle());
            recommendationItem.setDescription(
                    "Continue Watching");
            recommendationItem.setCardImageUrl(cwItem.getImageUrl());
            recommendationItem.setBackgroundImageUrl(cwItem.getImageUrl());
            recommendationItem.setDeeplink(getContentDeeplink(cwItem, context));
            recommendationItem.setCardWidth((Integer) size.first);
            recommendationItem.setCardHeight((Integer) size.second);
            recommendationItem.setColor(color);
            recommendationItem.setContinueWatching(true);
            recommendationItem.setProgress(cwItem.getProgress());
        }
        return recommendationItem;
    }

    /**
     * Dispatches on runtime type to the playable or series overload; anything that is neither,
     * including null since instanceof is false for it, returns null. Promotions and
     * continue-watching items must be passed with their own static type to reach their overloads.
     */
    public static RecommendationItem from(BaseItem item, Context context) {
        if (item instanceof PlayableItem) {
            return RecommendationItem.from((PlayableItem) item, context);
        } else if (item instanceof SeriesItem) {
            return RecommendationItem.from((SeriesItem) item, context);
        } else {
            return null;
        }
    }

    @Nullable
    private static String getContentDeeplink(final BaseItem item, final Context context) {
        String deeplink = null;
        if (item != null) {
            BaseItem baseItem = new BaseItem();
            baseItem.setId(item.getId());
            baseItem.setEntityType(ItemType.fromMgId(item.getId()));
            ContentUrlSpec spec = new ContentUrlSpec().fromItem(baseItem);
            deeplink = context.getString(R.string.app_uri_scheme) + "://" + spec.toUrl();
        }
        return deeplink;
    }

    public ItemType getContentEntityType() {
        return contentEntityType;
    }

    public void setContentEntityType(ItemType contentEntityType) {
        this.contentEntityType = contentEntityType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Runs the stored URL through ImageUrls.withCardSize on every read, adding width 640 and
     * quality 0.6; a null URL stays null.
     */
    public String getCardImageUrl() {
        if (cardImageUrl != null) {
            return ImageUrls.withCardSize(cardImageUrl);
        }
        return cardImageUrl;
    }

    /**
     * Takes the first image's URL; a null or empty list leaves any earlier value in place instead
     * of clearing it.
     */
    public void setCardImageUrl(List<Image> images) {
        if (images!= null && images.size() > 0) {
            this.cardImageUrl = images.get(0).getUrl();
        }
    }

    public void setCardImageUrl(String imageUrl) {
        this.cardImageUrl = imageUrl;
    }

    public String getBackgroundImageUrl() {
        return backgroundImageUrl;
    }

    /**
     * Same first-image rule as the card URL, but the background URL is later returned without
     * sizing parameters.
     */
    public void setBackgroundImageUrl(List<Image> images) {
        if (images!= null && images.size() > 0) {
            this.backgroundImageUrl = images.get(0).getUrl();
        }
    }

    public void setBackgroundImageUrl(String backgroundImageUrl) {
        this.backgroundImageUrl = backgroundImageUrl;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public boolean isContinueWatching() {
        return continueWatching;
    }

    public void setContinueWatching(boolean continueWatching) {
        this.continueWatching = continueWatching;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getCardWidth() {
        return cardWidth;
    }

    public void setCardWidth(int cardWidth) {
        this.cardWidth = cardWidth;
    }

    public int getCardHeight() {
        return cardHeight;
    }

    public void setCardHeight(int cardHeight) {
        this.cardHeight = cardHeight;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the parent's state first; the Parcel constructor reads in exactly this order, so any
     * new field must take the same position on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Storing the ordinal ties writer and reader to the same ItemType declaration order.
        dest.writeInt(this.contentEntityType == null ? -1 : this.contentEntityType.ordinal());
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.cardImageUrl);
        dest.writeString(this.backgroundImageUrl);
        dest.writeString(this.deeplink);
        // The flag travels as a single byte, 1 or 0, and any nonzero byte reads back as true.
        dest.writeByte(this.continueWatching ? (byte) 1 : (byte) 0);
        dest.writeFloat(this.progress);
        dest.writeInt(this.cardWidth);
        dest.writeInt(this.cardHeight);
        dest.writeInt(this.color);
    }

    /**
     * Consumes values in the order writeToParcel produced them, starting with the parent's fields
     * through super(in).
     */
    protected RecommendationItem(Parcel in) {
        super(in);
        int tmpContentEntityType = in.readInt();
        this.contentEntityType =
                tmpContentEntityType == -1 ? null : ItemType.values()[tmpContentEntityType];
        this.title = in.readString();
        this.description = in.readString();
        this.cardImageUrl = in.readString();
        this.backgroundImageUrl = in.readString();
        this.deeplink = in.readString();
        this.continueWatching = in.readByte() != 0;
        this.progress = in.readFloat();
        this.cardWidth = in.readInt();
        this.cardHeight = in.readInt();
        this.color = in.readInt();
    }

    /**
     * Parcelable contract hook; unparceling goes through the protected Parcel constructor.
     */
    public static final Creator<RecommendationItem> CREATOR =
            new Creator<RecommendationItem>() {
                @Override
                public RecommendationItem createFromParcel(Parcel source) {
                    return new RecommendationItem(source);
                }

                @Override
                public RecommendationItem[] newArray(int size) {
                    return new RecommendationItem[size];
                }
            };
}
