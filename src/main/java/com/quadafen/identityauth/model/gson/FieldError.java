/*
 * Gson model listing the errors reported for one field name. It is Parcelable so it can be passed
 * between components, and each Error in the list is flattened through Error.CREATOR.
 */
package com.quadafen.identityauth.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

public class FieldError implements Parcelable {

    @SerializedName("field")
    String field;
    @SerializedName("errors")
    List<Error> errors;

    public FieldError() {

    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public List<Error> getErrors() {
        return errors;
    }

    public void setErrors(List<Error> errors) {
        this.errors = errors;
    }

    /**
     * createTypedArray returns null when a null list was written, so errors comes back null rather
     * than empty. Otherwise Arrays.asList gives a fixed-size list, so adding to it or removing
     * from it throws.
     */
    protected FieldError(Parcel in) {
        field = in.readString();
        Error[] errorArray = in.createTypedArray(Error.CREATOR);
        errors = errorArray == null ? null : Arrays.asList(errorArray);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the field name first, then the list; the Parcel constructor reads them in this
        // order.
        dest.writeString(field);
        dest.writeTypedList(errors);
    }

    @SuppressWarnings("unused")
    public static final Creator<FieldError> CREATOR = new Creator<FieldError>() {
        @Override
        public FieldError createFromParcel(Parcel in) {
            return new FieldError(in);
        }

        @Override
        public FieldError[] newArray(int size) {
            return new FieldError[size];
        }
    };
}
