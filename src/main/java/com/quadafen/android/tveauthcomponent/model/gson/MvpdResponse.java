/*
 * Gson-mapped description of one provider in the mvpdlist response, with public fields mirrored by
 * getters and setters. MvpdListResponse.buildMvpd copies the identity and logo fields into an
 * MvpdExt builder and packs the status and message fields into ElvisFields, attached only when
 * isSpecialProvider is true. Missing JSON booleans and numbers stay false and 0, and missing
 * strings stay null.
 */
package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;

/**
 * <p/>
 * represents a single mvpd object
 * <p/>
 */

public class MvpdResponse implements IJSONResponse {

    /**
     * Passed together with displayName to the MvpdExt.Builder constructor.
     */
    @SerializedName("id")
    public String id;

    /**
     * Passed to the builder's setAtlName.
     */
    @SerializedName("altName")
    public String altName;

    /**
     * Copied to the builder through isPrimary; which list an item appears in comes from
     * primaryList or secondaryList in MvpdListResponse, not from this flag.
     */
    @SerializedName("isPrimary")
    public boolean isPrimary;

    @SerializedName("displayName")
    public String displayName;

    /**
     * When non-null, buildMvpd uses it as both the picker logo and the general logo.
     */
    @SerializedName("pickerLogoUrl")
    public String pickerLogoUrl;

    @SerializedName("defaultLogoUrl")
    public String defaultLogoUrl;

    @SerializedName("logoutLogoUrl")
    public String logoutLogoUrl;

    @SerializedName("cobrandingLogoUrl")
    public String cobrandingLogoUrl;

    /**
     * Gate for attaching ElvisFields in buildMvpd; when false, the values from isActive through
     * terminatedServiceDisplaySocial are read but dropped.
     */
    @SerializedName("isSpecialProvider")
    public boolean isSpecialProvider;

    @SerializedName("isActive")
    public boolean isActive;

    @SerializedName("duration")
    public long duration;

    /**
     * Kept as the raw JSON string and passed unparsed into ElvisFields.
     */
    @SerializedName("endDate")
    public String endDate;

    @SerializedName("advancedWarningAvailable")
    public boolean advancedWarningAvailable;

    /**
     * Day count passed into ElvisFields next to advancedWarningAvailable; 0 when the key is
     * absent.
     */
    @SerializedName("warningDaysPriorToEnd")
    public int warningDaysPriorToEnd;

    @SerializedName("endServiceMessageAvailable")
    public boolean endServiceMessageAvailable;

    /**
     * Passed into ElvisFields with endServiceMessageAvailable and endServiceDisplaySocial; 0 when
     * the key is absent.
     */
    @SerializedName("endServiceMaxDaysToShow")
    public int endServiceMaxDaysToShow;

    @SerializedName("endServiceDisplaySocial")
    public boolean endServiceDisplaySocial;

    @SerializedName("terminatedServiceMessageAvailable")
    public boolean terminatedServiceMessageAvailable;

    /**
     * Passed into ElvisFields with the other terminated-service values; 0 when the key is absent.
     */
    @SerializedName("terminatedServiceMaxDaysToShow")
    public int terminatedServiceMaxDaysToShow;

    @SerializedName("terminatedServiceDisplaySocial")
    public boolean terminatedServiceDisplaySocial;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getPickerLogoUrl() {
        return pickerLogoUrl;
    }

    /**
     * Writes pickerLogoUrl, which buildMvpd also uses as the general logo URL.
     */
    public void setPickerLogoUrl(String logoUrl) {
        this.pickerLogoUrl = logoUrl;
    }

    public boolean isSpecialProvider() {
        return isSpecialProvider;
    }

    public void setSpecialProvider(boolean isSpecialProvider) {
        this.isSpecialProvider = isSpecialProvider;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean isActive) {
        this.isActive = isActive;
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

    public String getDefaultLogoUrl() {
        return defaultLogoUrl;
    }

    public void setDefaultLogoUrl(String defaultLogoUrl) {
        this.defaultLogoUrl = defaultLogoUrl;
    }

    public String getLogoutLogoUrl() {
        return logoutLogoUrl;
    }

    public void setLogoutLogoUrl(String logoutLogoUrl) {
        this.logoutLogoUrl = logoutLogoUrl;
    }

    /**
     * Copied to setCobrandingLogoUrl on the builder whether or not it is null, unlike
     * pickerLogoUrl, which is set only when present.
     */
    public String getCobrandingLogoUrl() {
        return cobrandingLogoUrl;
    }

    public void setCobrandingLogoUrl(String cobrandingLogoUrl) {
        this.cobrandingLogoUrl = cobrandingLogoUrl;
    }
}
