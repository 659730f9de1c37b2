package com.quadafen.android.me.state;

import com.quadafen.android.me.interstitial.specs.BlueprintSpec;

/**
 * Wraps one BlueprintSpec given at construction; with no setter, the held spec cannot be replaced
 * afterward.
 */
public class BlueprintHolder {
    private BlueprintSpec spec;

    public BlueprintHolder(BlueprintSpec spec) {
        this.spec = spec;
    }

    public BlueprintSpec getSpec() {
        return this.spec;
    }
}
