/*
 * Reads an error answer with its list of field errors from JSON and passes it between components
 * as a Parcelable. The Parcel holds the user message, then the developer message, then the list.
 * The constructor reads in that same order, so changing one side means changing the other.
 */
package com.quadafen.identityauth.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An error answer that names the fields to complete or correct.
 */
public class FieldsErrorResponse extends ErrorResponse implements Parcelable {
    @SerializedName("fieldErrors")
    private List<FieldError> fieldErrors;

    public List<FieldError> getFieldErrors() {
        return fieldErrors;
    }

    protected FieldsErrorResponse(Parcel in) {
        setUserMessage(in.readString());
        setDeveloperMessage(in.readString());
        // This reads the list with FieldError's creator, so FieldError must write itself in a way
        // that creator can read back.
        fieldErrors = in.createTypedArrayList(FieldError.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getUserMessage());
        dest.writeString(getDeveloperMessage());
        // A null list is written as an empty one, so after a round trip fieldErrors is an empty
        // list rather than null.
        dest.writeTypedList(fieldErrors != null ? fieldErrors : new ArrayList<FieldError>());
    }

    public static final Creator<FieldsErrorResponse> CREATOR = new Creator<FieldsErrorResponse>() {
        @Override
        public FieldsErrorResponse createFromParcel(Parcel in) {
            return new FieldsErrorResponse(in);
        }

        @Override
        public FieldsErrorResponse[] newArray(int size) {
            return new FieldsErrorResponse[size];
        }
    };
}
