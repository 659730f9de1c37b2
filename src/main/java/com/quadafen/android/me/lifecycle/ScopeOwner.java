/*
 * Contract for objects that report readiness and expose a MortarScope.
 */
package com.quadafen.android.me.lifecycle;

import mortar.MortarScope;

public interface ScopeOwner {

    boolean isReady();

    MortarScope getScope();
}
