/*
 * Holds three provider lists from an mvpdlist JSON response and turns each into MvpdExt objects.
 * getFullList, getPickerList and getExtendedList read mvpdList, primaryList and secondaryList
 * respectively, passing every item through buildMvpd into a new list. A missing list is read as
 * empty through safe, so these getters never return null.
 */
package com.quadafen.android.tveauthcomponent.model.gson;

import com.google.gson.annotations.SerializedName;
import com.quadafen.android.tveauthcomponent.model.ElvisFields;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * <p/>
 * represents the mvpdlist response
 * <p/>
 */

public class MvpdListResponse implements IJSONResponse {

    /**
     * Source list for getPickerList.
     */
    @SerializedName("primaryList")
    public ArrayList<MvpdResponse> primaryList;

    /**
     * Source list for getExtendedList.
     */
    @SerializedName("secondaryList")
    public ArrayList<MvpdResponse> secondaryList;

    /**
     * Source list for getFullList.
     */
    @SerializedName("mvpdList")
    public ArrayList<MvpdResponse> mvpdList;

    public void setPrimaryList(ArrayList<MvpdResponse> primaryList) {
        this.primaryList = primaryList;
    }

    public void setSecondaryList(ArrayList<MvpdResponse> secondaryList) {
        this.secondaryList = secondaryList;
    }

    public ArrayList<MvpdResponse> getMvpdList() {
        return mvpdList;
    }

    public void setMvpdList(ArrayList<MvpdResponse> mvpdList) {
        this.mvpdList = mvpdList;
    }

    public List<MvpdExt> getFullList() {

        // A new list is built on each call, so callers may change it without affecting the parsed
        // response, and repeated calls rebuild every MvpdExt.
        List<MvpdExt> fullList = new ArrayList<MvpdExt>();

        for (MvpdResponse item : MvpdListResponse.safe(this.mvpdList)) {
            fullList.add(buildMvpd(item));
        }

        return fullList;
    }

    public List<MvpdExt> getPickerList() {

        List<MvpdExt> primaryListParsed = new ArrayList<MvpdExt>();

        for (MvpdResponse item : MvpdListResponse.safe(this.primaryList)) {
            primaryListParsed.add(buildMvpd(item));
        }

        return primaryListParsed;
    }

    public List<MvpdExt> getExtendedList() {

        List<MvpdExt> secondaryListParsed = new ArrayList<MvpdExt>();

        for (MvpdResponse item : MvpdListResponse.safe(this.secondaryList)) {
            secondaryListParsed.add(buildMvpd(item));
        }

        return secondaryListParsed;
    }

    MvpdExt buildMvpd(MvpdResponse item) {
        // The ELVIS values are gathered for every item, but attached to the result only for
        // special providers below.
        ElvisFields elvisFields = new ElvisFields(item.isActive(), item.getDuration(),
                item.getEndDate(),
                item.isAdvancedWarningAvailable(), item.getWarningDaysPriorToEnd(),
                item.isEndServiceMessageAvailable(), item.getEndServiceMaxDaysToShow(), item.isEndServiceDisplaySocial(),
                item.isTerminatedServiceMessageAvailable(), item.getTerminatedServiceMaxDaysToShow(),
                item.isTerminatedServiceDisplaySocial());

        //shared
        final MvpdExt.Builder builder = new MvpdExt.Builder(item.getId(), item.getDisplayName())
                .setAtlName(item.getAltName())
                .isPrimary(item.isPrimary())
                .setDefaultLogoUrl(item.getDefaultLogoUrl())
                .setCobrandingLogoUrl(item.getCobrandingLogoUrl())
                .setLogoutLogoUrl(item.getLogoutLogoUrl());

        //add picker fields if available
        if (item.getPickerLogoUrl() != null) {
            // A non-null picker logo sets both the picker logo and the general logo URL; when it
            // is null, neither is set on the builder.
            builder.setPickerLogoUrl(item.getPickerLogoUrl())
                    .setLogoUrl(item.getPickerLogoUrl());
        }

        //add elvisFields if mvpd showcases elvis
        if (item.isSpecialProvider()) {
            // Items that are not special providers are built without ElvisFields.
            builder.setElvisFields(elvisFields);
        }

        return builder.build();
    }

    /**
     * helps to avoid null pointer exception when iterating a list
     <br/><br/>
     * @param other some list
     * @param <T> -
     * @return method returns other if it's not null, otherwise it returns
     *         an empty list
     */

    public static <T> List<T> safe(List<T> other) {
        // Returns the argument itself when it is non-null; the empty list from Collections is
        // immutable, which suits the read-only loops here.
        return other == null ? Collections.<T>emptyList() : other;
    }

}
