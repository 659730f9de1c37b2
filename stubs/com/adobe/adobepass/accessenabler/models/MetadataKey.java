package com.adobe.adobepass.accessenabler.models;

import com.adobe.adobepass.accessenabler.utils.SerializableNameValuePair;

import java.util.ArrayList;

/** Stand-in for the Adobe Pass AccessEnabler's metadata request (a sign-in service, not rebuilt). */
public class MetadataKey {
    private final int key;
    private final ArrayList<SerializableNameValuePair> arguments = new ArrayList<>();

    public MetadataKey(int key) {
        this.key = key;
    }

    public void addArgument(SerializableNameValuePair argument) {
        arguments.add(argument);
    }
}
