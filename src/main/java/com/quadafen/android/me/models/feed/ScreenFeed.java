/*
 * Wraps one Screen and passes it through a Parcel; the Screen holds an id, title, driver and a
 * list of ZoneWrapper, each of which holds one Zone. The nested classes parcel in a chain:
 * ScreenFeed writes the Screen with writeValue, Screen writes its zones with writeTypedList, and
 * each wrapper writes its Zone with writeParcelable. getZonesFromWrapper strips the wrappers so
 * callers get the zones directly.
 */
package com.quadafen.android.me.models.feed;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;
import java.util.List;

/**
 * A screen of the app: its driver picks the screen blueprint (ScreenRouter) and its zones fill it.
 */
public class ScreenFeed implements Parcelable {
    private Screen screen;

    public ScreenFeed() {
    }

    protected ScreenFeed(Parcel in) {
        // writeValue tagged the Screen as a Parcelable, so readValue rebuilds it through
        // Screen.CREATOR, found with this class loader; a null screen comes back as null.
        screen = (Screen) in.readValue(ScreenFeed.class.getClassLoader());
    }

    public Screen getScreen() {
        return screen;
    }

    /** The screen: a driver and zones, each wrapped as {"zone": {...}}. */
    public static class Screen implements Parcelable {
        private String id;
        private String title;
        private String driver;
        private List<ZoneWrapper> zones;

        protected Screen(Parcel in) {
            id = in.readString();
            title = in.readString();
            driver = in.readString();
            // Pairs with writeTypedList in writeToParcel; a null list written comes back as null,
            // and getZonesFromWrapper allows for that.
            zones = in.createTypedArrayList(ZoneWrapper.CREATOR);
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDriver() {
            return driver;
        }

        public List<Zone> getZonesFromWrapper() {
            // A fresh list is built on each call. A missing zone list gives an empty list, and
            // wrappers with no zone are dropped, so three wrappers with one empty give two zones.
            List<Zone> result = new ArrayList<>();
            if (zones != null) {
                for (ZoneWrapper wrapper : zones) {
                    if (wrapper.zone != null) {
                        result.add(wrapper.zone);
                    }
                }
            }
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(title);
            dest.writeString(driver);
            dest.writeTypedList(zones);
        }

        public static final Creator<Screen> CREATOR = new Creator<Screen>() {
            @Override
            public Screen createFromParcel(Parcel in) {
                return new Screen(in);
            }

            @Override
            public Screen[] newArray(int size) {
                return new Screen[size];
            }
        };
    }

    /**
     * Package-private and built here only from a Parcel; its CREATOR is what createTypedArrayList
     * uses to rebuild the zones list.
     */
    static class ZoneWrapper implements Parcelable {
        private Zone zone;

        ZoneWrapper(Parcel in) {
            zone = in.readParcelable(Zone.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(zone, flags);
        }

        static final Creator<ZoneWrapper> CREATOR = new Creator<ZoneWrapper>() {
            @Override
            public ZoneWrapper createFromParcel(Parcel in) {
                return new ZoneWrapper(in);
            }

            @Override
            public ZoneWrapper[] newArray(int size) {
                return new ZoneWrapper[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(screen);
    }

    public static final Creator<ScreenFeed> CREATOR = new Creator<ScreenFeed>() {
        @Override
        public ScreenFeed createFromParcel(Parcel in) {
            return new ScreenFeed(in);
        }

        @Override
        public ScreenFeed[] newArray(int size) {
            return new ScreenFeed[size];
        }
    };
}
