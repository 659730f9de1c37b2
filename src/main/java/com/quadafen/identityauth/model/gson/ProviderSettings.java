/*
 * Gson fills these per-provider settings from an "enabled" flag and a list of ProviderField
 * entries.
 */
package com.quadafen.identityauth.model.gson;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProviderSettings {

    /**
     * A primitive, so a missing "enabled" key reads as false rather than null.
     */
    @SerializedName("enabled")
    private boolean enabled;

    @SerializedName("fields")
    private List<ProviderField> fields;

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<ProviderField> getFields() {
        return fields;
    }

    public void setFields(List<ProviderField> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        // The fields list prints through List.toString, which shows "null" when the key was
        // absent.
        return "Enabled : " + enabled + "\n" +
                "Fields : " + fields + "\n";
    }
}
