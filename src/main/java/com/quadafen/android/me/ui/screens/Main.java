/*
 * Roots the activity's Mortar scope. Its Dagger module provides the flow, action bar wrapper and
 * activity wrapper that were passed to the constructor. Every screen module shown here names
 * Main.Module in addsTo, so the buses and wrappers it provides are shared by those screens.
 */
package com.quadafen.android.me.ui.screens;


import com.quadafen.android.me.activities.ActivityWrapper;
import com.quadafen.android.me.actionbar.ActionBarWrapper;
import com.quadafen.android.me.bus.LocalBus;
import com.quadafen.android.me.bus.NavigationBus;
import com.quadafen.android.me.bus.NetErrorBus;
import com.quadafen.android.me.bus.RotationBus;
import com.quadafen.android.me.choreography.FlowStackEditor;
import com.quadafen.android.me.dagger.AppModule;
import com.quadafen.android.me.dagger.CastModule;
import com.quadafen.android.me.lifecycle.LifecyclePresenter;
import com.quadafen.android.me.repositories.HeadlineDataRepo;
import com.quadafen.android.me.repositories.MainFeedRepo;

import javax.inject.Singleton;

import dagger.Provides;
import flow.Flow;
import mortar.Blueprint;

/**
 * The activity's blueprint: its graph holds what every screen of the activity shares.
 */
public class Main implements Blueprint {
    private final Flow flow;
    private final ActionBarWrapper actionBarWrapper;
    private final ActivityWrapper activityWrapper;

    public Main(Flow flow, ActionBarWrapper actionBarWrapper, ActivityWrapper activityWrapper) {
        this.flow = flow;
        this.actionBarWrapper = actionBarWrapper;
        this.activityWrapper = activityWrapper;
    }

    @Override
    public String getMortarScopeName() {
        return getClass().getName();
    }

    @Override
    public Object getDaggerModule() {
        return new Module();
    }

    /**
     * The module is a non-static inner class, so its providers can return the enclosing Main's
     * fields. complete = false lets it leave bindings to the graph it adds to, and library = true
     * allows providers that no injection here uses.
     */
    @dagger.Module(injects = {LifecyclePresenter.class, NavigationBus.class, NetErrorBus.class, MainFeedRepo.class, HeadlineDataRepo.class},
            addsTo = AppModule.class, includes = CastModule.class, library = true, complete = false)
    public class Module {

        @Provides
        Flow provideFlow() {
            return flow;
        }

        @Provides
        ActionBarWrapper provideActionBar() {
            return actionBarWrapper;
        }

        @Provides
        ActivityWrapper provideActivity() {
            return activityWrapper;
        }

        // Each injection gets a new editor, and every editor wraps the same flow.
        @Provides
        FlowStackEditor provideStackEditor() {
            return new FlowStackEditor(flow);
        }

        // The navigation, network error and rotation buses are singletons, so every presenter in
        // the activity posts to and listens on the same instance; the local bus is not, and each
        // injection gets a new one.
        @Provides
        @Singleton
        NavigationBus provideNavigationBus() {
            return new NavigationBus();
        }

        @Provides
        @Singleton
        NetErrorBus provideNetErrorBus() {
            return new NetErrorBus();
        }

        @Provides
        @Singleton
        RotationBus provideRotationBus() {
            return new RotationBus();
        }

        @Provides
        LocalBus provideLocalBus() {
            return new LocalBus();
        }
    }
}
