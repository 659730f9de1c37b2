package com.adobe.adobepass.accessenabler.utils;

/** Stand-in for the Adobe Pass AccessEnabler's name/value pair (a sign-in service, not rebuilt). */
public class SerializableNameValuePair {
    private final String name;
    private final String value;

    public SerializableNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
