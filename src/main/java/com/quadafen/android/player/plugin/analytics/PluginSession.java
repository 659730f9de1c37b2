/*
 * Ties one AnalyticsReporter to a playback controller and Android context for the life of a player
 * session, and closes that reporter when the session is closed.
 */
package com.quadafen.android.player.plugin.analytics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.quadafen.android.player.BasePlayerFeature;
import com.quadafen.android.player.JavaPlayerContext;
import com.quadafen.android.player.VideoPlaybackController;
import com.quadafen.lifecycle.Release;

public class PluginSession extends BasePlayerFeature.NoOpFeatureListener {
    @Release
    @NonNull
    private final AnalyticsReporter core;

    @Override
    @NonNull
    public Object getTarget() {
        return getSession();
    }

    PluginSession(@NonNull VideoPlaybackController session, @NonNull Context context, @NonNull JavaPlayerContext playerContext) {
        // The reporter is built from the controller and context, so each session owns a separate
        // reporter.
        this.core = new AnalyticsReporter(session, context);
    }

    @NonNull
    public PluginSession getSession() {
        return this;
    }

    @Override
    public void close() {
        core.close();
    }
}
