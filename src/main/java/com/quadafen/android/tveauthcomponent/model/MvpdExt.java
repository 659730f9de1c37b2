/*
 * Extends the Adobe Pass Mvpd model with more provider data: an alternate name, a primary flag,
 * four logo URLs, a standard, a reporting name and optional ElvisFields. Instances come from the
 * Builder, fed either an id and display name or a parsed MvpdResponse. They can later be refreshed
 * with updateWithMvpd and updateLogos. The id and display name are kept twice, in the Mvpd base
 * and in extId and extDisplayName. getId and getDisplayName prefer the base value, and only the
 * ext copies go into the Parcel. orderLogos fills empty logo slots from the first logo it finds.
 */
package com.quadafen.android.tveauthcomponent.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.quadafen.android.tveauthcomponent.model.gson.MvpdResponse;

import java.io.Serializable;
import java.util.Arrays;

public class MvpdExt extends Mvpd implements Parcelable, TVEProvider, Serializable {
    
    /**
     * These copies of the base id and display name are what survive parceling, because
     * writeToParcel writes only fields declared in this class.
     */
    private String extId;
    private String extDisplayName;
    private String altName;
    private boolean isPrimary;
    private String pickerLogoUrl;
    private String defaultLogoUrl;
    private String cobrandingLogoUrl;
    private String logoutLogoUrl;
    private ElvisFields elvisFields;
    private String standard;
    private String reportingName;

    /**
     * Passes the id, display name, logo URL, sp URL and the two flags to the Mvpd constructor. It
     * also stores the id and display name in extId and extDisplayName.
     */
    private MvpdExt(Builder builder) {
        super(builder.id,
                builder.displayName,
                builder.logoUrl,
                builder.spUrl,
                builder.authPerAggregator,
                builder.passiveAuthNEnabled);
        this.extId = builder.id;
        this.extDisplayName = builder.displayName;
        this.altName = builder.altName;
        this.isPrimary = builder.isPrimary;
        this.pickerLogoUrl = builder.pickerLogoUrl;
        this.defaultLogoUrl = builder.defaultLogoUrl;
        this.cobrandingLogoUrl = builder.cobrandingLogoUrl;
        this.logoutLogoUrl = builder.logoutLogoUrl;
        this.elvisFields = builder.elvisFields;
        this.standard = builder.standard;
        this.reportingName = builder.reportingName;
    }

    /**
     * Leaves every field declared here at its default, null or false, until setters or
     * updateWithMvpd fill them.
     */
    public MvpdExt() {
    }

    /**
     * The id and logo URL are overwritten from aaMvpd on every call, and extId and extDisplayName
     * take its values. The base display name is written only through the null check, so an
     * existing base name still wins in getDisplayName.
     */
    public void updateWithMvpd(Mvpd aaMvpd) {
        setId(aaMvpd.getId());
        this.extId = aaMvpd.getId();
        this.extDisplayName = aaMvpd.getDisplayName();
        if (getDisplayName() == null) {
            setDisplayName(aaMvpd.getDisplayName());
        }
        setLogoUrl(aaMvpd.getLogoUrl());
    }

    @Override
    public String getId() {
        // Returns the base id when set, otherwise extId, otherwise null. After unparceling the
        // base id may be null, and extId then supplies the value.
        String id = null;
        if (super.getId() != null) {
            id = super.getId();
        } else if (extId != null) {
            id = extId;
        }
        return id;
    }

    @Override
    public String getDisplayName() {
        // Uses the same fallback as getId: the base name first, then extDisplayName, then null.
        String displayName = null;
        if (super.getDisplayName() != null) {
            displayName = super.getDisplayName();
        } else if (extDisplayName != null) {
            displayName = extDisplayName;
        }
        return displayName;
    }

    public String getAltName() {
        return altName;
    }

    public void setAltName(String altName) {
        this.altName = altName;
    }

    public boolean isPrimary() {
        return isPrimary;
    }

    public void setPrimary(boolean isPrimary) {
        this.isPrimary = isPrimary;
    }

    @Override
    public String getPickerLogoUrl() {
        return pickerLogoUrl;
    }

    public void setPickerLogoUrl(String pickerLogoUrl) {
        this.pickerLogoUrl = pickerLogoUrl;
    }

    @Override
    public String getDefaultLogoUrl() {
        return defaultLogoUrl;
    }

    public void setDefaultLogoUrl(String defaultLogoUrl) {
        this.defaultLogoUrl = defaultLogoUrl;
    }

    @Override
    public String getCobrandingLogoUrl() {
        return cobrandingLogoUrl;
    }

    public void setCobrandingLogoUrl(String cobrandingLogoUrl) {
        this.cobrandingLogoUrl = cobrandingLogoUrl;
    }

    @Override
    public String getLogoutLogoUrl() {
        return logoutLogoUrl;
    }

    public void setLogoutLogoUrl(String logoutLogoUrl) {
        this.logoutLogoUrl = logoutLogoUrl;
    }

    public ElvisFields getElvisFields() {
        return elvisFields;
    }

    public void setElvisFields(ElvisFields elvisFields) {
        this.elvisFields = elvisFields;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    @Override
    public String getReportingName() {
        return reportingName;
    }

    public void setReportingName(String reportingName) {
        this.reportingName = reportingName;
    }

    // Missing logos fall back to the first available one
    public void orderLogos() {
        // Arrays.asList accepts nulls, and the loop keeps the first non-null item. For example,
        // with picker null, default "d", cobranding null, logout "l" and base logo "x", fallback
        // is "d" and both null slots become "d". The base getLogoUrl() is the last candidate, so
        // it is used only when all four logos are missing. If all five are null, nothing changes.
        String fallback = null;
        for (String item : Arrays.asList(pickerLogoUrl, defaultLogoUrl, cobrandingLogoUrl, logoutLogoUrl, getLogoUrl())) {
            fallback = fallback != null ? fallback : item;
        }
        pickerLogoUrl = pickerLogoUrl != null ? pickerLogoUrl : fallback;
        defaultLogoUrl = defaultLogoUrl != null ? defaultLogoUrl : fallback;
        cobrandingLogoUrl = cobrandingLogoUrl != null ? cobrandingLogoUrl : fallback;
        logoutLogoUrl = logoutLogoUrl != null ? logoutLogoUrl : fallback;
    }

    public void updateLogos(MvpdExt mvpdExt) {
        // Replaces all four logos with the other object's values, nulls included. A logo missing
        // there clears the one here until orderLogos refills it from the copied logos or from this
        // object's own base logo URL.
        pickerLogoUrl = mvpdExt.getPickerLogoUrl();
        defaultLogoUrl = mvpdExt.getDefaultLogoUrl();
        cobrandingLogoUrl = mvpdExt.getCobrandingLogoUrl();
        logoutLogoUrl = mvpdExt.getLogoutLogoUrl();
        orderLogos();
    }

    /**
     * Reads fields in the exact order writeToParcel writes them. Values passed to the Mvpd
     * constructor, such as the logo URL and sp URL, are not in the parcel.
     */
    protected MvpdExt(Parcel in) {
        extId = in.readString();
        extDisplayName = in.readString();
        altName = in.readString();
        isPrimary = in.readByte() != 0;
        pickerLogoUrl = in.readString();
        defaultLogoUrl = in.readString();
        cobrandingLogoUrl = in.readString();
        logoutLogoUrl = in.readString();
        standard = in.readString();
        reportingName = in.readString();
        // The ElvisFields class loader lets readValue find that class's CREATOR. A null written by
        // writeValue comes back as null.
        elvisFields = (ElvisFields) in.readValue(ElvisFields.class.getClassLoader());
        // getId and getDisplayName already fall back to extId and extDisplayName, so these checks
        // find a value whenever the ext copies were parceled non-null.
        if (this.getId() == null) this.setId(extId);
        if (this.getDisplayName() == null) this.setDisplayName(extDisplayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order defines the parcel layout and must match the Parcel constructor. elvisFields
        // goes last through writeValue, which records its type and allows null.
        dest.writeString(extId);
        dest.writeString(extDisplayName);
        dest.writeString(altName);
        dest.writeByte((byte) (isPrimary ? 1 : 0));
        dest.writeString(pickerLogoUrl);
        dest.writeString(defaultLogoUrl);
        dest.writeString(cobrandingLogoUrl);
        dest.writeString(logoutLogoUrl);
        dest.writeString(standard);
        dest.writeString(reportingName);
        dest.writeValue(elvisFields);
    }

    /**
     * Android finds this field by the name CREATOR to unparcel an MvpdExt, so the field must keep
     * that name.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<MvpdExt> CREATOR = new Parcelable.Creator<MvpdExt>() {
        @Override
        public MvpdExt createFromParcel(Parcel in) {
            return new MvpdExt(in);
        }

        @Override
        public MvpdExt[] newArray(int size) {
            return new MvpdExt[size];
        }
    };

    /**
     * Collects both the base Mvpd arguments and the extension fields. build() hands the Builder to
     * the private constructor, and nothing is validated, so the id and display name may be null.
     */
    public static class Builder {
        private String id;
        private String displayName;
        private String standard;
        private String reportingName;
        private String altName;
        private String logoUrl;
        private String spUrl;
        private boolean isPrimary;
        private boolean passiveAuthNEnabled;
        private boolean authPerAggregator;
        private String pickerLogoUrl;
        private String defaultLogoUrl;
        private String cobrandingLogoUrl;
        private String logoutLogoUrl;
        private ElvisFields elvisFields;

        public Builder(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        /**
         * The picker logo, when present, also becomes the base logoUrl passed to Mvpd. ElvisFields
         * is created only when isSpecialProvider() is true and stays null otherwise. The standard,
         * reporting name, sp URL and both flags are not set here and are left for the setters.
         */
        public Builder(MvpdResponse response) {
            this.id = response.getId();
            this.displayName = response.getDisplayName();
            this.altName = response.getAltName();
            this.isPrimary = response.isPrimary();
            this.defaultLogoUrl = response.getDefaultLogoUrl();
            this.cobrandingLogoUrl = response.getCobrandingLogoUrl();
            this.logoutLogoUrl = response.getLogoutLogoUrl();
            if(response.getPickerLogoUrl() != null){
                this.pickerLogoUrl = response.getPickerLogoUrl();
                this.logoUrl = response.getPickerLogoUrl();
            }
            if (response.isSpecialProvider()) {
                this.elvisFields = new ElvisFields(response.isActive(),
                        response.getDuration(),
                        response.getEndDate(),
                        response.isAdvancedWarningAvailable(),
                        response.getWarningDaysPriorToEnd(),
                        response.isEndServiceMessageAvailable(),
                        response.getEndServiceMaxDaysToShow(),
                        response.isEndServiceDisplaySocial(),
                        response.isTerminatedServiceMessageAvailable(),
                        response.getTerminatedServiceMaxDaysToShow(),
                        response.isTerminatedServiceDisplaySocial());
            }
        }

        public Builder setAtlName(String altName) {
            this.altName = altName;
            return this;
        }

        public Builder isPrimary(boolean isPrimary) {
            this.isPrimary = isPrimary;
            return this;
        }

        public Builder setPickerLogoUrl(String pickerLogoUrl) {
            this.pickerLogoUrl = pickerLogoUrl;
            return this;
        }

        public Builder setDefaultLogoUrl(String defaultLogoUrl) {
            this.defaultLogoUrl = defaultLogoUrl;
            return this;
        }

        public Builder setCobrandingLogoUrl(String cobrandingLogoUrl) {
            this.cobrandingLogoUrl = cobrandingLogoUrl;
            return this;
        }

        public Builder setLogoutLogoUrl(String logoutLogoUrl) {
            this.logoutLogoUrl = logoutLogoUrl;
            return this;
        }

        public Builder setStandard(String standard) {
            this.standard = standard;
            return this;
        }

        public Builder setReportingName(String reportingName) {
            this.reportingName = reportingName;
            return this;
        }

        public Builder isPassiveAuthNEnabled(boolean enabled) {
            this.passiveAuthNEnabled = enabled;
            return this;
        }

        public Builder isAuthPerAggregator(boolean enabled) {
            this.authPerAggregator = enabled;
            return this;
        }

        public Builder setElvisFields(ElvisFields elvisFields) {
            this.elvisFields = elvisFields;
            return this;
        }

        /**
         * Replaces the base logo URL, including one copied from a response's picker logo.
         */
        public Builder setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
            return this;
        }

        public Builder setSpUrl(String spUrl) {
            this.spUrl = spUrl;
            return this;
        }

        public MvpdExt build() {
            return new MvpdExt(this);
        }
    }
}
