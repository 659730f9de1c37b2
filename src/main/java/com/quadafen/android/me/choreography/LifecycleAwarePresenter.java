/*
 * Hooks a Mortar ViewPresenter into the activity's lifecycle. On entering a scope it registers
 * itself with that scope's LifecyclePresenter, which forwards resume and pause calls. Subclasses
 * override c for load work and d for resume work, and the remaining callbacks do nothing.
 */
package com.quadafen.android.me.choreography;

import android.content.res.Configuration;
import android.os.Bundle;

import com.quadafen.android.me.lifecycle.ConfigurationLifecycle;
import com.quadafen.android.me.lifecycle.LifecyclePresenter;

import mortar.MortarScope;
import mortar.ViewPresenter;

/**
 * A presenter told of the activity's resume: c(Bundle) runs on each load and d() on each resume,
 * through the scope's LifecyclePresenter.
 */
public abstract class LifecycleAwarePresenter<V> extends ViewPresenter<V> implements ConfigurationLifecycle {

    @Override
    protected void onEnterScope(MortarScope scope) {
        super.onEnterScope(scope);
        // The scope's object graph must provide LifecyclePresenter, since registration goes
        // through that lookup.
        scope.getObjectGraph().get(LifecyclePresenter.class).register(scope, this);
    }

    @Override
    protected void onLoad(Bundle savedInstanceState) {
        super.onLoad(savedInstanceState);
        c(savedInstanceState);
    }

    protected void c(Bundle savedInstanceState) {
    }

    public void d() {
    }

    @Override
    public void onResume() {
        d();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onConfigurationApplied(Configuration newConfig) {
    }
}
