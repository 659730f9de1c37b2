/*
 * Gives each screen an identity made of its class, reported by b, plus an optional spec set
 * through a. The Mortar scope name, equals and hashCode all combine these two.
 */
package com.quadafen.android.me.choreography;

import com.quadafen.android.me.interstitial.specs.BlueprintSpec;

import mortar.Blueprint;

/**
 * A screen made for a spec. Screens of the same spec are the same screen, so one scope serves
 * them.
 */
public abstract class Screen implements Blueprint {
    private BlueprintSpec blueprintSpec;

    public void a(BlueprintSpec blueprintSpec) {
        this.blueprintSpec = blueprintSpec;
    }

    public BlueprintSpec getBlueprintSpec() {
        return blueprintSpec;
    }

    public abstract Class<? extends Screen> b();

    @Override
    public String getMortarScopeName() {
        // Example: a screen class com.x.Home with no spec is named "com.x.Home " with a trailing
        // space. Set the spec before the scope is made, since changing it later changes the name.
        return b().getName() + " " + (blueprintSpec != null ? blueprintSpec.toUrl() : "");
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Screen) || ((Screen) o).b() != b()) {
            return false;
        }
        BlueprintSpec other = ((Screen) o).blueprintSpec;
        return blueprintSpec == null ? other == null : blueprintSpec.equals(other);
    }

    @Override
    public int hashCode() {
        return 31 * b().hashCode() + (blueprintSpec != null ? blueprintSpec.hashCode() : 0);
    }
}
