/*
 * Registers Nav.Module with Dagger: it lists the two member-injection keys the module serves, and
 * passes no static injections or includes to the ModuleAdapter base constructor.
 */
package com.quadafen.android.me.ui.zones;

import dagger.internal.ModuleAdapter;

/**
 * A manifest of {@code @Provides} methods for {@link Nav.Module}.
 */
public final class Nav$Module$$ModuleAdapter extends ModuleAdapter<Nav.Module> {
  private static final String[] INJECTS = { "members/com.quadafen.android.me.ui.views.NavView", "members/com.quadafen.android.me.repositories.NavFeedRepo", };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public Nav$Module$$ModuleAdapter() {
    // After the arrays, the base constructor receives false for overrides, true for complete and
    // false for library.
    super(Nav.Module.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, false);
  }
}
