package com.quadafen.android.me.lifecycle;

import mortar.f;

/**
 * Exposes a readiness flag and a scope.
 */
public interface ScopeOwner {

    boolean isReady();

    f getScope();
}
