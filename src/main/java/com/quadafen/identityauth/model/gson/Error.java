/*
 * Gson model of one error entry, also Parcelable so it can travel in a Bundle or Intent. Inside
 * this package the name Error refers to this class, not java.lang.Error.
 */
package com.quadafen.identityauth.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Error implements Parcelable {

    @SerializedName("errorMessage")
    String errorMessage;
    @SerializedName("errorType")
    ErrorType errorType;

    /**
     * The SerializedName values let Gson map the JSON strings "Missing" and "Validation" to these
     * constants. Any other string is read as a null errorType.
     */
    public enum ErrorType {
        @SerializedName("Missing")
        MISSING("Missing"),
        @SerializedName("Validation")
        VALIDATION("Validation");

        private final String errorType;

        ErrorType(String errorType) {
            this.errorType = errorType;
        }

        public String getErrorType() {
            return errorType;
        }
    }

    public Error() {

    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public ErrorType getErrorType() {
        return errorType;
    }

    public void setErrorType(ErrorType errorType) {
        this.errorType = errorType;
    }

    /**
     * Reads in the same order writeToParcel writes: message first, then type. Changing one order
     * without the other corrupts the rebuilt object.
     */
    protected Error(Parcel in) {
        errorMessage = in.readString();
        errorType = (ErrorType) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorMessage);
        // The enum is written as a Serializable, and a null errorType round-trips as null.
        dest.writeSerializable(errorType);
    }

    @SuppressWarnings("unused")
    public static final Creator<Error> CREATOR = new Creator<Error>() {
        @Override
        public Error createFromParcel(Parcel in) {
            return new Error(in);
        }

        @Override
        public Error[] newArray(int size) {
            return new Error[size];
        }
    };
}
