/*
 * Fans out the activity's resume, pause and configuration callbacks to registered listeners, each
 * tied to a Mortar scope. A listener whose scope is destroyed is dropped the next time any
 * callback runs.
 */
package com.quadafen.android.me.lifecycle;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import mortar.MortarScope;

/**
 * Passes the activity's resume, pause and configuration changes on to the presenters registered
 * with it, while their scope lives.
 */
@Singleton
public class LifecyclePresenter {
    /**
     * Insertion order sets call order; registering a listener again only replaces its scope and
     * keeps its place.
     */
    private final Map<ConfigurationLifecycle, MortarScope> listeners = new LinkedHashMap<>();

    @Inject
    public LifecyclePresenter() {
    }

    public void register(MortarScope scope, ConfigurationLifecycle listener) {
        listeners.put(listener, scope);
    }

    public void onResume() {
        for (ConfigurationLifecycle listener : live()) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (ConfigurationLifecycle listener : live()) {
            listener.onPause();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (ConfigurationLifecycle listener : live()) {
            listener.onConfigurationChanged(newConfig);
        }
        // A second pass, so every listener sees the change before any listener sees it applied.
        for (ConfigurationLifecycle listener : live()) {
            listener.onConfigurationApplied(newConfig);
        }
    }

    private List<ConfigurationLifecycle> live() {
        List<ConfigurationLifecycle> result = new ArrayList<>();
        // Iterates a copy so destroyed entries can be removed mid-loop. Returns a snapshot, so
        // listeners registered during a callback are first visited on the next one.
        for (Map.Entry<ConfigurationLifecycle, MortarScope> entry : new ArrayList<>(listeners.entrySet())) {
            if (entry.getValue().isDestroyed()) {
                listeners.remove(entry.getKey());
            } else {
                result.add(entry.getKey());
            }
        }
        return result;
    }
}
