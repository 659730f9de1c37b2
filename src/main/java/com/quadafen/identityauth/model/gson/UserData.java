/*
 * Collects the user's registration details in Gson-mapped fields that are set one by one through
 * setters, and carries them between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same order: fifteen strings, then three ints, then three booleans
 * written as single bytes. Adding a field to one side but not the other shifts every later read,
 * so values land in the wrong fields. Fields never set keep Java's defaults: null for strings, 0
 * for ints and false for flags.
 */
package com.quadafen.identityauth.model.gson;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * What the user told about themselves in the registration or completion form, sent with a
 * provider's credentials.
 */
public class UserData implements Parcelable {
    @SerializedName("email")
    private String email;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("fullName")
    private String fullName;
    @SerializedName("screenName")
    private String screenName;
    @SerializedName("gender")
    private String gender;
    /**
     * The date of birth is a string, while month and year below are ints; nothing here ties the
     * forms together or checks them against each other.
     */
    @SerializedName("dateOfBirth")
    private String dateOfBirth;
    @SerializedName("phone")
    private String phone;
    @SerializedName("address1")
    private String address1;
    @SerializedName("address2")
    private String address2;
    @SerializedName("city")
    private String city;
    @SerializedName("state")
    private String state;
    @SerializedName("country")
    private String country;
    @SerializedName("location")
    private String location;
    @SerializedName("postalCode")
    private String postalCode;
    /**
     * An unset int stays 0, so a month, year or age that was never given reaches both the parcel
     * and the JSON as 0.
     */
    @SerializedName("month")
    private int month;
    @SerializedName("year")
    private int year;
    @SerializedName("age")
    private int age;
    @SerializedName("over13")
    private boolean over13;
    @SerializedName("policyAccepted")
    private boolean policyAccepted;
    @SerializedName("emailVerified")
    private boolean emailVerified;

    /**
     * Leaves every field at its default; the setters then fill in what the form gave, and the
     * Parcel constructor is the only other way to build one.
     */
    public UserData() {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setOver13(boolean over13) {
        this.over13 = over13;
    }

    public void setPolicyAccepted(boolean policyAccepted) {
        this.policyAccepted = policyAccepted;
    }

    public void setEmailVerified(boolean emailVerified) {
        this.emailVerified = emailVerified;
    }

    /**
     * Reads in write order: the first readString must come back as email because writeToParcel
     * writes email first.
     */
    protected UserData(Parcel in) {
        email = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        fullName = in.readString();
        screenName = in.readString();
        gender = in.readString();
        dateOfBirth = in.readString();
        phone = in.readString();
        address1 = in.readString();
        address2 = in.readString();
        city = in.readString();
        state = in.readString();
        country = in.readString();
        location = in.readString();
        postalCode = in.readString();
        // The ints follow the fifteen strings; reading a string here instead would misalign every
        // value after it.
        month = in.readInt();
        year = in.readInt();
        age = in.readInt();
        // Each flag was written as 1 or 0, and any nonzero byte reads back as true.
        over13 = in.readByte() != 0;
        policyAccepted = in.readByte() != 0;
        emailVerified = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(fullName);
        dest.writeString(screenName);
        dest.writeString(gender);
        dest.writeString(dateOfBirth);
        dest.writeString(phone);
        dest.writeString(address1);
        dest.writeString(address2);
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(country);
        dest.writeString(location);
        dest.writeString(postalCode);
        dest.writeInt(month);
        dest.writeInt(year);
        dest.writeInt(age);
        // Each boolean goes out as one byte, 1 for true and 0 for false, to match the readByte
        // checks in the Parcel constructor.
        dest.writeByte((byte) (over13 ? 1 : 0));
        dest.writeByte((byte) (policyAccepted ? 1 : 0));
        dest.writeByte((byte) (emailVerified ? 1 : 0));
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling; createFromParcel hands
     * the Parcel to the protected constructor.
     */
    public static final Creator<UserData> CREATOR = new Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
}
