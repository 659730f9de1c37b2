/*
 * Holds the app version string; the setter returns the spec so calls can be chained.
 */
package com.quadafen.android.me.repositories.specs;

public class AppVersionSpec {

    private String version;
    public String getVersion() {
        return version;
    }

    public AppVersionSpec setVersion(String version) {
        this.version = version;
        return this;
    }
}
