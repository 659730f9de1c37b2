/*
 * Builds the app-wide state once in onCreate. It keeps itself in a static field, plants the
 * crash-reporting Timber tree, creates the Dagger graph from AppModule, wraps that graph in
 * Mortar's root scope, and then runs push setup. Static helpers expose the instance and the graph,
 * and getSystemService hands out the root scope.
 */
package com.quadafen.android.me;

import android.app.Application;
import android.content.Context;

import com.quadafen.android.me.analytics.logging.CrashReportingTree;
import com.quadafen.android.me.config.ApiConfig;
import com.quadafen.android.me.dagger.AppModule;
import com.quadafen.android.me.push.PushSetup;

import dagger.ObjectGraph;
import mortar.Mortar;
import mortar.MortarScope;
import timber.log.Timber;

/**
 * The app: its object graph and the root Mortar scope every screen's scope descends from.
 */
public class MainApplication extends Application {
    /**
     * Null until onCreate runs, and the static helpers below dereference it, so calling inject or
     * getAppContext any earlier throws NullPointerException.
     */
    private static MainApplication instance;

    private ObjectGraph objectGraph;
    private MortarScope rootScope;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Timber.plant(new CrashReportingTree());
        objectGraph = ObjectGraph.create(new AppModule(this, new ApiConfig()));
        rootScope = Mortar.createRootScope(objectGraph);
        new PushSetup().initialize(this);
    }

    public static MainApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static void inject(Object object) {
        instance.objectGraph.inject(object);
    }

    @Override
    public Object getSystemService(String name) {
        if (MortarScope.SERVICE.equals(name)) {
            return rootScope;
        }
        return super.getSystemService(name);
    }
}
