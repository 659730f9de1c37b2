/*
 * Runnable that opens a system settings screen: it holds the application and an intent action
 * string, and on run starts that activity through CaptionPlugin.startActivity, which adds new-task
 * flags.
 */
package com.quadafen.android.player.plugin.captions;

import android.app.Application;

final class SettingsOpener implements Runnable {
    private final Application application;
    private final String action;

    private SettingsOpener(final Application application, final String action) {
        this.application = application;
        this.action = action;
    }

    public static Runnable of(final Application application, final String action)
    {
        return new SettingsOpener(application, action);
    }

    @Override
    public void run()
    {
        CaptionPlugin.startActivity(application, action);
    }
}
