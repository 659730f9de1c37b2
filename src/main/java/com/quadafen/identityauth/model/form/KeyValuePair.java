/*
 * Holds a mutable pair of name and value strings without validation; either may be null.
 */
package com.quadafen.identityauth.model.form;

public class KeyValuePair {
    private static final String TAG = KeyValuePair.class.getSimpleName();

    private String name;
    private String value;

    public KeyValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
