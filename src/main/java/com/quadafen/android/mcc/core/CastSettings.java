/*
 * Gathers cast options through SettingsBuilder, a fluent wrapper over the companion library's
 * CastConfiguration.Builder, and exposes the built CastConfiguration through CastSettings getters.
 * All state lives in static fields of SettingsBuilder. Its constructor replaces the shared builder
 * and app id, the setters change that builder or a few side fields, and build() adds fixed options
 * and stores the result. Every CastSettings object reads those static fields at call time, so a
 * later build changes what earlier instances return.
 */
package com.quadafen.android.mcc.core;

import android.app.Service;
import android.support.v7.app.MediaRouteDialogFactory;

import com.google.android.gms.cast.LaunchOptions;
import com.google.android.libraries.cast.companionlibrary.cast.CastConfiguration;
import com.quadafen.android.mcc.AppResources;
import com.quadafen.android.mcc.mock.MockModes;
import com.quadafen.android.mcc.technologies.cast.cast.MCCNotificationService;

import java.util.List;
import java.util.Locale;

/**
 * Read-only view of the cast configuration created by {@link SettingsBuilder}.
 */
public class CastSettings {


    /**
     * Private so that instances exist only after build() has filled the static configuration,
     * which the getters dereference.
     */
    private CastSettings() {

    }


    public int getCapabilities() {
        return SettingsBuilder.configuration.getCapabilities();
    }

    public int getNextPrevVisibilityPolicy() {
        return SettingsBuilder.configuration.getNextPrevVisibilityPolicy();
    }

    public Class<?> getTargetActivity() {
        return SettingsBuilder.configuration.getTargetActivity();
    }

    public List<String> getNamespaces() {
        return SettingsBuilder.configuration.getNamespaces();
    }

    public LaunchOptions getLaunchOptions() {
        return SettingsBuilder.configuration.getLaunchOptions();
    }

    public boolean isCastControllerImmersive() {
        return SettingsBuilder.configuration.isCastControllerImmersive();
    }

    /**
     * Read from the builder's static field at call time, so setNotificationIcon takes effect
     * without calling build() again.
     */
    public int getNotificationIcon() {
        return SettingsBuilder.notificationIcon;
    }

    public int getForwardStep() {
        return SettingsBuilder.configuration.getForwardStep();
    }

    public Class<? extends Service> getCustomNotificationService() {
        return SettingsBuilder.configuration.getCustomNotificationService();
    }

    public MediaRouteDialogFactory getMediaRouteDialogFactory() {
        return SettingsBuilder.configuration.getMediaRouteDialogFactory();
    }


    /**
     * Package-private, so only classes in the core package get the raw configuration.
     */
    CastConfiguration getCastConfiguration() {
        return SettingsBuilder.configuration;
    }

    /**
     * Always MockMode.CAST, because the builder field is a final constant.
     */
    public MockModes.MockMode getCastType() {
        return SettingsBuilder.castType;
    }

    /**
     * The app id given to the most recently constructed SettingsBuilder.
     */
    public String getAppId() {
        return SettingsBuilder.appId;
    }


    public static class SettingsBuilder {

        // Next/previous button visibility policies
        public static final int VISIBILITY_ALWAYS = 0x01;
        public static final int VISIBILITY_HIDDEN = 0x04;
        public static final int VISIBILITY_AUTO = 0x05;
        public static final int VISIBILITY_PLAYING = 0x06;

        /**
         * Added to the configuration by every build() call.
         */
        private static final String CAST_NAMESPACE = "urn:x-cast:com.quadafen.chromecast";
        private static final MockModes.MockMode castType = MockModes.MockMode.CAST;
        /**
         * Applied only inside build(), so setNotificationService must be called before it.
         */
        private static Class<? extends Service> notificationService = MCCNotificationService.class;
        /**
         * Kept outside CastConfiguration and read directly by getNotificationIcon.
         */
        private static int notificationIcon = AppResources.DrawableResources.ic_stat_action_notification;

        private static CastConfiguration.Builder builder;
        /**
         * Null until build() runs, and replaced by each later build.
         */
        private static CastConfiguration configuration;
        private static String appId;

        /**
         * Builder and appId are static, so a new SettingsBuilder drops every option set through an
         * earlier one.
         */
        public SettingsBuilder(String appId) {
            SettingsBuilder.appId = appId;
            builder = new CastConfiguration.Builder(appId);
        }

        public SettingsBuilder enableDebug() {
            builder.enableDebug();
            return this;
        }

        public SettingsBuilder enableLockScreen() {
            builder.enableLockScreen();
            return this;
        }

        public SettingsBuilder enableNotification() {
            builder.enableNotification();
            return this;
        }

        public SettingsBuilder addNotificationAction(int action, boolean showOnLockScreen) {
            builder.addNotificationAction(action, showOnLockScreen);
            return this;
        }

        public SettingsBuilder setTargetActivity(Class<?> targetActivity) {
            builder.setTargetActivity(targetActivity);
            return this;
        }

        public SettingsBuilder setNotificationIcon(int notificationIcon) {
            SettingsBuilder.notificationIcon = notificationIcon;
            return this;
        }

        public SettingsBuilder setCastControllerImmersive(boolean mCastControllerImmersive) {
            builder.setCastControllerImmersive(mCastControllerImmersive);
            return this;
        }

        public SettingsBuilder setForwardStep(int step) {
            builder.setForwardStep(step);
            return this;
        }

        private SettingsBuilder setNextPrevVisibilityPolicy(int nextPrevVisibilityPolicy) {
            builder.setNextPrevVisibilityPolicy(nextPrevVisibilityPolicy);
            return this;
        }

        private SettingsBuilder enableWifiReconnection2() {
            builder.enableWifiReconnection();
            return this;
        }

        private SettingsBuilder enableAutoReconnect2() {
            builder.enableAutoReconnect();
            return this;
        }

        public SettingsBuilder setNotificationService(Class<? extends Service> notificationService) {
            SettingsBuilder.notificationService = notificationService;
            return this;
        }

        public SettingsBuilder setMediaRouteDialogFactory(MediaRouteDialogFactory mediaRouteDialogFactory) {
            builder.setMediaRouteDialogFactory(mediaRouteDialogFactory);
            return this;
        }


        /**
         * Always turns on Wi-Fi reconnection and auto-reconnect, sets launch options from false
         * and the default locale, and adds CAST_NAMESPACE and the chosen notification service,
         * whatever the caller set.
         */
        public CastSettings build() {


            builder.enableWifiReconnection().setLaunchOptions(false, Locale.getDefault())
                    .addNamespace(CAST_NAMESPACE).enableWifiReconnection().enableAutoReconnect()
                   .setCustomNotificationService(notificationService);


            // Replaces the shared configuration, which every existing CastSettings instance then
            // reads.
            configuration = builder.build();

            // The returned object holds no fields of its own.
            return new CastSettings();
        }
    }
}
