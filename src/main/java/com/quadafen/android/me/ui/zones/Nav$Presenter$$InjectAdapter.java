/*
 * Builds Nav.Presenter for Dagger and injects its members. attach looks up one binding for each of
 * the six constructor dependencies, plus a members binding for the ViewPresenter superclass.
 * getDependencies reports those same seven bindings to the graph. get then constructs the
 * presenter from them and runs member injection on it. attach must run before get or
 * injectMembers, because every binding field stays null until it does.
 */
package com.quadafen.android.me.ui.zones;

import com.quadafen.android.me.analytics.omniture.reporting.action.ActionReporting;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.bus.NetErrorBus;
import com.quadafen.android.me.lifecycle.LifecyclePresenter;
import com.quadafen.android.me.repositories.NavFeedRepo;
import com.quadafen.android.me.tve.TVEController;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import mortar.ViewPresenter;

/**
 * A binding for {@link Nav.Presenter}'s constructor and members.
 */
public final class Nav$Presenter$$InjectAdapter extends Binding<Nav.Presenter> implements MembersInjector<Nav.Presenter>, Provider<Nav.Presenter> {
  private Binding<NavFeedRepo> navFeedRepo;
  private Binding<TVEController> tveController;
  private Binding<NavigationBus> navigationBus;
  private Binding<NetErrorBus> netErrorBus;
  private Binding<LifecyclePresenter> lifecyclePresenter;
  private Binding<ActionReporting> actionReporting;
  private Binding<ViewPresenter> supertype;

  public Nav$Presenter$$InjectAdapter() {
    // The provider key is the class name and the members key adds the "members/" prefix; true
    // marks the binding as a singleton.
    super("com.quadafen.android.me.ui.zones.Nav$Presenter", "members/com.quadafen.android.me.ui.zones.Nav$Presenter", true, Nav.Presenter.class);
  }

  @Override
  public void attach(Linker linker) {
    navFeedRepo = (Binding<NavFeedRepo>) linker.requestBinding("com.quadafen.android.me.repositories.NavFeedRepo", Nav.Presenter.class, getClass().getClassLoader());
    tveController = (Binding<TVEController>) linker.requestBinding("com.quadafen.android.me.tve.TVEController", Nav.Presenter.class, getClass().getClassLoader());
    navigationBus = (Binding<NavigationBus>) linker.requestBinding("com.quadafen.android.me.bus.NavigationBus", Nav.Presenter.class, getClass().getClassLoader());
    netErrorBus = (Binding<NetErrorBus>) linker.requestBinding("com.quadafen.android.me.bus.NetErrorBus", Nav.Presenter.class, getClass().getClassLoader());
    lifecyclePresenter = (Binding<LifecyclePresenter>) linker.requestBinding("com.quadafen.android.me.lifecycle.LifecyclePresenter", Nav.Presenter.class, getClass().getClassLoader());
    actionReporting = (Binding<ActionReporting>) linker.requestBinding("com.quadafen.android.me.analytics.omniture.reporting.action.ActionReporting", Nav.Presenter.class, getClass().getClassLoader());
    // Only the superclass is requested under a members key, with two extra flags, because it is
    // used for field injection and not for construction.
    supertype = (Binding<ViewPresenter>) linker.requestBinding("members/mortar.ViewPresenter", Nav.Presenter.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // The six constructor dependencies go into getBindings, in the same order that get passes them
    // to the constructor.
    getBindings.add(navFeedRepo);
    getBindings.add(tveController);
    getBindings.add(navigationBus);
    getBindings.add(netErrorBus);
    getBindings.add(lifecyclePresenter);
    getBindings.add(actionReporting);
    // The superclass binding goes into the member-injection set, matching its use in
    // injectMembers.
    injectMembersBindings.add(supertype);
  }

  @Override
  public Nav.Presenter get() {
    // Each dependency is resolved through its binding at call time, in the constructor's parameter
    // order.
    Nav.Presenter result = new Nav.Presenter(navFeedRepo.get(), tveController.get(), navigationBus.get(), netErrorBus.get(), lifecyclePresenter.get(), actionReporting.get());
    // Superclass members are injected after construction, so they are not yet set while the
    // constructor runs.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(Nav.Presenter object) {
    supertype.injectMembers(object);
  }

}
