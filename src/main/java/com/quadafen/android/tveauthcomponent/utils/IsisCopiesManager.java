/*
 * Holds the sign-in screens' copies as a single shared instance, filled from the back end's texts
 * response through the callback that getDownloadListener hands out. Until a download succeeds,
 * every getter returns null. A failed download keeps whatever was already held, and both outcomes
 * stop the INITIALIZATION_TEXTS timer.
 */
package com.quadafen.android.tveauthcomponent.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.VolleyError;
import com.quadafen.android.tveauthcomponent.model.gson.TVETextsResponse;

/**
 * The copies the sign-in screens show, downloaded from the back end's texts. Before they arrive,
 * or when they fail, each copy is null.
 */
public enum IsisCopiesManager {
    /**
     * The single enum constant is the one shared holder, so every screen reads the same copies.
     */
    INSTANCE;

    /**
     * The field is volatile because the network callback writes it on one thread and the screens
     * read it on another. It stays null until the first successful download.
     */
    private volatile TVETextsResponse texts;

    /** The copies come from the back end (see getDownloadListener), so there is nothing to read here. */
    public void init(Context context) {
    }

    /**
     * Each call builds a new callback, but all of them write the same shared field. The timer is
     * stopped on success and on error so the measurement always ends.
     */
    public BackEnd.TveResponseCallback<TVETextsResponse> getDownloadListener() {
        return new BackEnd.TveResponseCallback<TVETextsResponse>() {
            @Override
            public void onSuccess(TVETextsResponse response) {
                Measurer.getInstance().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_TEXTS);
                // The whole response is replaced in one write, so readers never see half of an old
                // set and half of a new one.
                texts = response;
            }

            @Override
            public void onError(VolleyError error) {
                Measurer.getInstance().stopMeasuringOperation(Measurer.Operation.INITIALIZATION_TEXTS);
                // The held texts are left untouched here: before any success they stay null, and
                // after an earlier success they keep the old copies.
                Log.e("IsisCopiesManager", "Texts were not downloaded", error);
            }
        };
    }

    /**
     * Like every getter below, this returns null until a response has arrived and otherwise passes
     * the field through from the response.
     */
    public String getbfPickerInfobar() {
        return texts != null ? texts.getBfPickerInfobar() : null;
    }

    public String getfpsPnlFooter() {
        return texts != null ? texts.getFpsPnlFooter() : null;
    }

    public String getsfpsAdvancedwarningBody() {
        return texts != null ? texts.getSfpsAdvancedwarningBody() : null;
    }

    public String getsfpsEndscreenHeader() {
        return texts != null ? texts.getSfpsEndscreenHeader() : null;
    }

    public String getsfpsEndscreenBody() {
        return texts != null ? texts.getSfpsEndscreenBody() : null;
    }

    public String getsfpsEndscreenCalltoaction() {
        return texts != null ? texts.getSfpsEndscreenCalltoaction() : null;
    }

    public String getsfpsTerminatescreenHeader() {
        return texts != null ? texts.getSfpsTerminatescreenHeader() : null;
    }

    public String getsfpsTerminatescreenBody() {
        return texts != null ? texts.getSfpsTerminatescreenBody() : null;
    }

    public String getsfpsTerminatescreenCalltoaction() {
        return texts != null ? texts.getSfpsTerminatescreenCalltoaction() : null;
    }

    public String getClientlessActivationHeader() {
        return texts != null ? texts.getClientlessActivationHeader() : null;
    }

    public String getClientlessActivationBody() {
        return texts != null ? texts.getClientlessActivationBody() : null;
    }
}
