package com.adobe.adobepass.accessenabler.models;

/** Stand-in for the Adobe Pass AccessEnabler's metadata answer (a sign-in service, not rebuilt). */
public class MetadataStatus {
    private final String simpleResult;

    public MetadataStatus(String simpleResult) {
        this.simpleResult = simpleResult;
    }

    public String getSimpleResult() {
        return simpleResult;
    }
}
