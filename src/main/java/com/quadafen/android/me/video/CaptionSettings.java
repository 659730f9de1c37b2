/*
 * Reads whether system captions are on and opens the device's caption settings screen, using the
 * CaptioningManager service fetched once at construction. isCaptionsSupported is a static check
 * against API 19 (KitKat), the level the class targets, so callers can test it before creating an
 * instance. Opening settings launches an activity from the held context and logs a warning instead
 * of throwing if the launch fails.
 */
package com.quadafen.android.me.video;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.accessibility.CaptioningManager;

import com.quadafen.android.me.config.DeviceInfo;

import timber.log.Timber;

@TargetApi(19)
public class CaptionSettings {

    private final Context context;
    private final CaptioningManager captioningManager;

    public CaptionSettings(Context context) {
        this.context = context;
        // May be null if the service is unavailable; isCaptionsEnabled then reports false.
        this.captioningManager =
                (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
    }

    public static boolean isCaptionsSupported() {
        return DeviceInfo.getSdkInt() >= Build.VERSION_CODES.KITKAT;
    }

    public boolean isCaptionsEnabled() {
        return captioningManager != null && captioningManager.isEnabled();
    }

    public void openCaptionSettings() {
        try {
            Intent captionsSettings = new Intent(settingsAction()).setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            context.startActivity(captionsSettings);
        } catch (Exception e) {
            Timber.w(e, "Failed to open device caption setting.");
        }
    }

    private String settingsAction() {
        if (DeviceInfo.isAmazon()) {
            return Settings.ACTION_ACCESSIBILITY_SETTINGS;
        } else {
            return Settings.ACTION_CAPTIONING_SETTINGS;
        }
    }

}
