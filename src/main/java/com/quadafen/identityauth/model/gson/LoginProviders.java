/*
 * Gson fills this from a JSON object with one ProviderSettings entry per login provider plus a
 * default redirect URL. Each provider key (email, facebook, twitter, tve, gen) binds to its own
 * field. A key that is absent from the JSON leaves its field null.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

public class LoginProviders {

    @SerializedName("email")
    private ProviderSettings email;

    @SerializedName("facebook")
    private ProviderSettings facebook;

    @SerializedName("twitter")
    private ProviderSettings twitter;

    @SerializedName("defaultRedirectUrl")
    private String defaultRedirectUrl;

    /**
     * The JSON key "tve" is bound to a field named tveProvider, so the key and the accessor names
     * differ.
     */
    @SerializedName("tve")
    private ProviderSettings tveProvider;

    public ProviderSettings getGenProvider() {
        return genProvider;
    }

    public void setGenProvider(ProviderSettings genProvider) {
        this.genProvider = genProvider;
    }

    /**
     * The "gen" field is declared after its accessors; Gson binds it by its annotation, so the
     * position has no effect.
     */
    @SerializedName("gen")
    private ProviderSettings genProvider;

    public ProviderSettings getEmail() {
        return email;
    }

    public void setEmail(ProviderSettings email) {
        this.email = email;
    }

    public ProviderSettings getFacebook() {
        return facebook;
    }

    public void setFacebook(ProviderSettings facebook) {
        this.facebook = facebook;
    }

    public ProviderSettings getTwitter() {
        return twitter;
    }

    public void setTwitter(ProviderSettings twitter) {
        this.twitter = twitter;
    }

    public String getDefaultRedirectUrl() {
        return defaultRedirectUrl;
    }

    public void setDefaultRedirectUrl(String defaultRedirectUrl) {
        this.defaultRedirectUrl = defaultRedirectUrl;
    }

    public ProviderSettings getTveProvider() {
        return tveProvider;
    }

    public void setTveProvider(ProviderSettings tveProvider) {
        this.tveProvider = tveProvider;
    }

    @Override
    public String toString() {
        // Prints one labelled line per field, with "null" for a provider missing from the JSON,
        // and relies on ProviderSettings.toString for the nested values.
        return "email : " + email + "\n" +
                "facebook : " + facebook  + "\n" +
                "twitter : " + twitter + "\n" +
               "defaultRedirectUrl : " + defaultRedirectUrl + "\n" +
               "tve : " + tveProvider + "\n" +
               "gen : " + genProvider + "\n";
    }
}
