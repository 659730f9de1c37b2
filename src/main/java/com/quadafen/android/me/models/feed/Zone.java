/*
 * Holds a zone's id, driver, type, header text, data source, deeplink and a list of ModuleWrapper,
 * each wrapping one Module, and copies all of it through a Parcel. The six strings go through
 * writeValue/readValue and the modules through writeTypedList/createTypedArrayList, so the Parcel
 * constructor must read them in the order writeToParcel writes them. getModulesFromWrapper unwraps
 * the modules for callers.
 */
package com.quadafen.android.me.models.feed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A part of a screen: its driver picks the zone blueprint (ZoneRegistry); its items come from dataSource.
 */
public class Zone implements Parcelable {
    private String id;
    private String zoneDriver;
    private String type;
    private String headerText;
    private String dataSource;
    private String deeplink;
    private List<ModuleWrapper> modules;

    public Zone() {
    }

    protected Zone(Parcel in) {
        // Each string is read back with its type tag in the order written: id, zoneDriver, type,
        // headerText, dataSource, deeplink.
        id = (String) in.readValue(Zone.class.getClassLoader());
        zoneDriver = (String) in.readValue(Zone.class.getClassLoader());
        type = (String) in.readValue(Zone.class.getClassLoader());
        headerText = (String) in.readValue(Zone.class.getClassLoader());
        dataSource = (String) in.readValue(Zone.class.getClassLoader());
        deeplink = (String) in.readValue(Zone.class.getClassLoader());
        modules = in.createTypedArrayList(ModuleWrapper.CREATOR);
    }

    public String getId() {
        return id;
    }

    public String getZoneDriver() {
        return zoneDriver;
    }

    public String getType() {
        return type;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getDataSource() {
        return dataSource;
    }

    public String getDeeplink() {
        return deeplink;
    }

    /** The zone's TV modules, in order. */
    public List<Module> getModulesFromWrapper() {
        // A new list is built on each call, and a missing module list gives an empty one. Each
        // wrapper adds its module as it is, so the result has one entry per wrapper, null modules
        // included.
        List<Module> result = new ArrayList<>();
        if (modules != null) {
            for (ModuleWrapper wrapper : modules) {
                result.add(wrapper.module);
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
        dest.writeValue(id);
        dest.writeValue(zoneDriver);
        dest.writeValue(type);
        dest.writeValue(headerText);
        dest.writeValue(dataSource);
        dest.writeValue(deeplink);
        // Written last, after the six strings, to match createTypedArrayList at the end of the
        // Parcel constructor.
        dest.writeTypedList(modules);
    }

    public static final Creator<Zone> CREATOR = new Creator<Zone>() {
        @Override
        public Zone createFromParcel(Parcel in) {
            return new Zone(in);
        }

        @Override
        public Zone[] newArray(int size) {
            return new Zone[size];
        }
    };

    /**
     * Stands for one entry of the zone's module list; its CREATOR is what createTypedArrayList
     * uses to rebuild that list.
     */
    static class ModuleWrapper implements Parcelable {
        private Module module;

        ModuleWrapper(Parcel in) {
            module = in.readParcelable(Module.class.getClassLoader());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(module, flags);
        }

        static final Creator<ModuleWrapper> CREATOR = new Creator<ModuleWrapper>() {
            @Override
            public ModuleWrapper createFromParcel(Parcel in) {
                return new ModuleWrapper(in);
            }

            @Override
            public ModuleWrapper[] newArray(int size) {
                return new ModuleWrapper[size];
            }
        };
    }
}
