/*
 * Gson model of an application record. Each field maps to the JSON key in its SerializedName,
 * settings nests a LoginProviders object, and created and termsOfService stay raw strings.
 * isActive is the only logic: it derives the state from the status text.
 */
package com.quadafen.identityauth.model.gson;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class Application {

    private static final String ACTIVE_STATUS = "Active";

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("status")
    private String status;
    @SerializedName("settings")
    private LoginProviders settings;
    @SerializedName("created")
    private String created;
    @SerializedName("termsOfService")
    private String termsOfService;

    public Application(){

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public LoginProviders getSettings() {
        return settings;
    }

    public void setSettings(LoginProviders settings) {
        this.settings = settings;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getTermsOfService() {
        return termsOfService;
    }

    public void setTermsOfService(String termsOfService) {
        this.termsOfService = termsOfService;
    }

    /**
     * True only when status is non-empty and equals "Active" ignoring case. "ACTIVE" gives true,
     * while null, "" or "Inactive" give false.
     */
    public boolean isActive() {
        return !TextUtils.isEmpty(status) && status.equalsIgnoreCase(ACTIVE_STATUS);
    }

    /**
     * Prints one "key : value" line per field; settings is printed through its own toString.
     */
    @Override
    public String toString() {
        return "id : " + id + "\n"
                + "name : " + name + "\n"
                + "status : " + status + "\n"
                + "settings : " + settings + "\n"
                + "created : " + created + "\n"
                + "termsOfService : " + termsOfService + "\n";
    }
}
