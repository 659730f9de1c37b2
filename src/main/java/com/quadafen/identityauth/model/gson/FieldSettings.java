/*
 * Gson model of field settings: an enabled flag kept as a string rather than a boolean, and the
 * list of field names it applies to.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FieldSettings {

    @SerializedName("enabled")
    String enabled;
    @SerializedName("fields")
    List<String> fields;

    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public List<String> getFields() {
        return fields;
    }

    public void setFields(List<String> fields) {
        this.fields = fields;
    }
}
