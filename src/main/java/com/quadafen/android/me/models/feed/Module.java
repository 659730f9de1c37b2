/*
 * Holds a module's type, header text, data source and parameters, and copies them through a
 * Parcel. The Parcel constructor reads the three strings and then the Parameters object in the
 * order writeToParcel wrote them. The strings use readString/writeString, which keep null, and
 * parameters goes through writeParcelable/readParcelable.
 */
package com.quadafen.android.me.models.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadafen.android.me.models.common.Parameters;

/**
 * A part of a TV zone: a row or grid of cards of its type, its items from dataSource.
 */
public class Module implements Parcelable {
    private String type;
    private String headerText;
    private String dataSource;
    private Parameters parameters;

    public Module() {
    }

    protected Module(Parcel in) {
        type = in.readString();
        headerText = in.readString();
        dataSource = in.readString();
        // Parameters' class loader lets the Parcel find its CREATOR; a null parameters written
        // here comes back as null.
        parameters = in.readParcelable(Parameters.class.getClassLoader());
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

    public Parameters getParameters() {
        return parameters;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(headerText);
        dest.writeString(dataSource);
        dest.writeParcelable(parameters, flags);
    }

    public static final Creator<Module> CREATOR = new Creator<Module>() {
        @Override
        public Module createFromParcel(Parcel in) {
            return new Module(in);
        }

        @Override
        public Module[] newArray(int size) {
            return new Module[size];
        }
    };
}
