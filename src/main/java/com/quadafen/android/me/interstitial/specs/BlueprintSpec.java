package com.quadafen.android.me.interstitial.specs;

/**
 * What a screen shows, as a URL: BlueprintRepo turns a spec into the screen's blueprint. Two specs
 * are the same screen when they are of one class and give one URL.
 */
public abstract class BlueprintSpec {

    public abstract Class<? extends BlueprintSpec> specClass();

    public abstract String toUrl();

    public String getId() {
        return toUrl();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlueprintSpec)) {
            return false;
        }
        BlueprintSpec other = (BlueprintSpec) o;
        String url = toUrl();
        return specClass() == other.specClass() && (url == null ? other.toUrl() == null : url.equals(other.toUrl()));
    }

    @Override
    public int hashCode() {
        String url = toUrl();
        return 31 * specClass().hashCode() + (url == null ? 0 : url.hashCode());
    }
}
