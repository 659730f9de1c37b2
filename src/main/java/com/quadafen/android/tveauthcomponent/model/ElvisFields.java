/*
 * Holds eleven plain values: an active flag, a duration, an end date, and the flags and day counts
 * for advance-warning, end-service and terminated-service messages. It stores them with no checks
 * or logic of its own. Values come in through the full constructor or the setters. The object
 * moves between Android components as a Parcelable, and the Parcel constructor reads fields in
 * exactly the order writeToParcel writes them. equals and hashCode both cover all eleven fields,
 * so instances with equal values compare equal and hash alike.
 */
package com.quadafen.android.tveauthcomponent.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ElvisFields implements Parcelable, Serializable {

    /**
     * Declaration order here has no effect on parceling; the Parcel layout is set only by
     * writeToParcel and the Parcel constructor.
     */
    private boolean isActive;
    private long duration;
    private String endDate;
    private boolean advancedWarningAvailable;
    private int warningDaysPriorToEnd;
    private boolean endServiceMessageAvailable;
    private int endServiceMaxDaysToShow;
    private boolean endServiceDisplaySocial;
    private boolean terminatedServiceMessageAvailable;
    private int terminatedServiceMaxDaysToShow;
    private boolean terminatedServiceDisplaySocial;

    /**
     * Leaves every boolean false, the three day counts and duration 0, and endDate null until
     * setters run.
     */
    public ElvisFields() {
    }

    /**
     * Parameters follow the field order and are stored as given, so negative day counts or a null
     * endDate are accepted.
     */
    public ElvisFields(boolean isActive,
                       long duration,
                       String endDate,
                       boolean advancedWarningAvailable,
                       int warningDaysPriorToEnd,
                       boolean endServiceMessageAvailable,
                       int endServiceMaxDaysToShow,
                       boolean endServiceDisplaySocial,
                       boolean terminatedServiceMessageAvailable,
                       int terminatedServiceMaxDaysToShow,
                       boolean terminatedServiceDisplaySocial) {
        this.isActive = isActive;
        this.duration = duration;
        this.endDate = endDate;
        this.advancedWarningAvailable = advancedWarningAvailable;
        this.warningDaysPriorToEnd = warningDaysPriorToEnd;
        this.endServiceMessageAvailable = endServiceMessageAvailable;
        this.endServiceMaxDaysToShow = endServiceMaxDaysToShow;
        this.endServiceDisplaySocial = endServiceDisplaySocial;
        this.terminatedServiceMessageAvailable = terminatedServiceMessageAvailable;
        this.terminatedServiceMaxDaysToShow = terminatedServiceMaxDaysToShow;
        this.terminatedServiceDisplaySocial = terminatedServiceDisplaySocial;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public boolean isAdvancedWarningAvailable() {
        return advancedWarningAvailable;
    }

    public void setAdvancedWarningAvailable(boolean advancedWarningAvailable) {
        this.advancedWarningAvailable = advancedWarningAvailable;
    }

    public int getWarningDaysPriorToEnd() {
        return warningDaysPriorToEnd;
    }

    public void setWarningDaysPriorToEnd(int warningDaysPriorToEnd) {
        this.warningDaysPriorToEnd = warningDaysPriorToEnd;
    }

    public boolean isEndServiceMessageAvailable() {
        return endServiceMessageAvailable;
    }

    public void setEndServiceMessageAvailable(boolean endServiceMessageAvailable) {
        this.endServiceMessageAvailable = endServiceMessageAvailable;
    }

    public int getEndServiceMaxDaysToShow() {
        return endServiceMaxDaysToShow;
    }

    public void setEndServiceMaxDaysToShow(int endServiceMaxDaysToShow) {
        this.endServiceMaxDaysToShow = endServiceMaxDaysToShow;
    }

    public boolean isEndServiceDisplaySocial() {
        return endServiceDisplaySocial;
    }

    public void setEndServiceDisplaySocial(boolean endServiceDisplaySocial) {
        this.endServiceDisplaySocial = endServiceDisplaySocial;
    }

    public boolean isTerminatedServiceMessageAvailable() {
        return terminatedServiceMessageAvailable;
    }

    public void setTerminatedServiceMessageAvailable(boolean terminatedServiceMessageAvailable) {
        this.terminatedServiceMessageAvailable = terminatedServiceMessageAvailable;
    }

    public int getTerminatedServiceMaxDaysToShow() {
        return terminatedServiceMaxDaysToShow;
    }

    public void setTerminatedServiceMaxDaysToShow(int terminatedServiceMaxDaysToShow) {
        this.terminatedServiceMaxDaysToShow = terminatedServiceMaxDaysToShow;
    }

    public boolean isTerminatedServiceDisplaySocial() {
        return terminatedServiceDisplaySocial;
    }

    public void setTerminatedServiceDisplaySocial(boolean terminatedServiceDisplaySocial) {
        this.terminatedServiceDisplaySocial = terminatedServiceDisplaySocial;
    }

    /**
     * Parcel data carries no field names, so each read must match writeToParcel in type and order;
     * one mismatch shifts every later value. Each boolean comes back from a single byte, and any
     * non-zero byte counts as true.
     */
    protected ElvisFields(Parcel in) {
        isActive = in.readByte() != 0;
        duration = in.readLong();
        endDate = in.readString();
        advancedWarningAvailable = in.readByte() != 0;
        warningDaysPriorToEnd = in.readInt();
        endServiceMessageAvailable = in.readByte() != 0;
        endServiceMaxDaysToShow = in.readInt();
        endServiceDisplaySocial = in.readByte() != 0;
        terminatedServiceMessageAvailable = in.readByte() != 0;
        terminatedServiceMaxDaysToShow = in.readInt();
        terminatedServiceDisplaySocial = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors, since every field is a primitive or a
        // String.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0. Adding, removing or reordering a write here
        // needs the same change in the Parcel constructor.
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeLong(duration);
        // writeString also takes a null endDate, and readString returns it as null.
        dest.writeString(endDate);
        dest.writeByte((byte) (advancedWarningAvailable ? 1 : 0));
        dest.writeInt(warningDaysPriorToEnd);
        dest.writeByte((byte) (endServiceMessageAvailable ? 1 : 0));
        dest.writeInt(endServiceMaxDaysToShow);
        dest.writeByte((byte) (endServiceDisplaySocial ? 1 : 0));
        dest.writeByte((byte) (terminatedServiceMessageAvailable ? 1 : 0));
        dest.writeInt(terminatedServiceMaxDaysToShow);
        dest.writeByte((byte) (terminatedServiceDisplaySocial ? 1 : 0));
    }

    /**
     * Android finds this public static field by the name CREATOR when it unparcels an ElvisFields,
     * so the field must keep that name even though nothing here reads it.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ElvisFields> CREATOR = new Parcelable.Creator<ElvisFields>() {
        @Override
        public ElvisFields createFromParcel(Parcel in) {
            return new ElvisFields(in);
        }

        @Override
        public ElvisFields[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new ElvisFields[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass rather than instanceof means an instance of a subclass never equals an
        // ElvisFields, which keeps equals symmetric.
        if (o == null || getClass() != o.getClass()) return false;

        ElvisFields that = (ElvisFields) o;

        if (isActive != that.isActive) return false;
        if (duration != that.duration) return false;
        if (advancedWarningAvailable != that.advancedWarningAvailable) return false;
        if (warningDaysPriorToEnd != that.warningDaysPriorToEnd)
            return false;
        if (endServiceMessageAvailable != that.endServiceMessageAvailable)
            return false;
        if (endServiceMaxDaysToShow != that.endServiceMaxDaysToShow)
            return false;
        if (endServiceDisplaySocial != that.endServiceDisplaySocial)
            return false;
        if (terminatedServiceMessageAvailable != that.terminatedServiceMessageAvailable)
            return false;
        if (terminatedServiceMaxDaysToShow != that.terminatedServiceMaxDaysToShow)
            return false;
        if (terminatedServiceDisplaySocial != that.terminatedServiceDisplaySocial)
            return false;
        // endDate is compared last, with a null-safe check: two null dates match, and a null date
        // never matches a non-null one.
        return endDate != null ? endDate.equals(that.endDate) : that.endDate == null;

    }

    @Override
    public int hashCode() {
        // Any field added to equals must be added here too, or equal objects could hash
        // differently.
        int result = (isActive ? 1 : 0);
        // The long duration is folded by XOR-ing its high and low 32-bit halves before the int
        // cast. For example, 1L << 32 gives 0x100000001, which casts to 1, while a small value
        // such as 5 stays 5. The running result is multiplied by 31 before each field is added.
        result = 31 * result + (int) (duration ^ (duration >>> 32));
        result = 31 * result + (endDate != null ? endDate.hashCode() : 0);
        result = 31 * result + (advancedWarningAvailable ? 1 : 0);
        result = 31 * result + warningDaysPriorToEnd;
        result = 31 * result + (endServiceMessageAvailable ? 1 : 0);
        result = 31 * result + endServiceMaxDaysToShow;
        result = 31 * result + (endServiceDisplaySocial ? 1 : 0);
        result = 31 * result + (terminatedServiceMessageAvailable ? 1 : 0);
        result = 31 * result + terminatedServiceMaxDaysToShow;
        result = 31 * result + (terminatedServiceDisplaySocial ? 1 : 0);
        return result;
    }
}
