/*
 * Gson maps the international providers answer into IntProvider entries. The three list getters
 * turn those entries into MvpdExt objects through one build loop, and they differ only in the
 * primary filter they pass to it.
 */
package com.quadafen.android.tveauthcomponent.model.gson.international;

import com.google.gson.annotations.SerializedName;
import com.quadafen.android.tveauthcomponent.model.MvpdExt;
import com.quadafen.android.tveauthcomponent.model.gson.MvpdResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The international providers: each is a whitelist entry plus its sign-in standard ("OAuth2.0",
 * "AdobeIntl", ...) and its name for reports. The picker shows the primary ones, the extended
 * list the others.
 */
public class IntProvidersListResponse implements IJSONResponseInt {
    @SerializedName("status")
    private String status;
    @SerializedName("error")
    private String error;
    @SerializedName("providers")
    private List<IntProvider> providers;

    /**
     * Extends the whitelist entry type, so each provider keeps the MvpdResponse fields, including
     * the primary flag. It adds two package-visible fields that build copies into each MvpdExt.
     */
    public static class IntProvider extends MvpdResponse {
        @SerializedName("standard")
        String standard;
        @SerializedName("reportingName")
        String reportingName;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getError() {
        return error;
    }

    public List<IntProvider> getProvidersList() {
        return providers;
    }

    /**
     * Each of the three getters builds a new ArrayList, so a caller can change the returned list
     * without affecting later calls.
     */
    public List<MvpdExt> getFullList() {
        return build(null);
    }

    public List<MvpdExt> getPickerList() {
        return build(true);
    }

    public List<MvpdExt> getExtendedList() {
        return build(false);
    }

    /**
     * primary is a three-way filter: null keeps every provider, true keeps only primary ones, and
     * false keeps only the rest. With A primary and B not, build(true) gives [A], build(false)
     * gives [B] and build(null) gives [A, B].
     */
    private List<MvpdExt> build(Boolean primary) {
        List<MvpdExt> list = new ArrayList<>();
        // A null providers list, from an answer without that key, yields an empty list rather than
        // null.
        if (providers != null) {
            for (IntProvider provider : providers) {
                if (primary == null || primary == provider.isPrimary()) {
                    list.add(new MvpdExt.Builder(provider).setStandard(provider.standard)
                            .setReportingName(provider.reportingName).build());
                }
            }
        }
        return list;
    }
}
