/*
 * The built configuration reads every value straight from its builder, so builder calls made after
 * build still change it; the library's configuration keeps what the builder held at build.
 */
package com.google.android.libraries.cast.companionlibrary.cast;

import android.app.Service;
import android.support.v7.app.MediaRouteDialogFactory;

import com.google.android.gms.cast.LaunchOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Cast Companion Library's configuration (not served): what the builder is told
 * is kept and read back.
 */
public class CastConfiguration {
    private final Builder builder;

    private CastConfiguration(Builder builder) {
        this.builder = builder;
    }

    public int getCapabilities() {
        return builder.capabilities;
    }

    public int getNextPrevVisibilityPolicy() {
        return builder.nextPrevVisibilityPolicy;
    }

    public Class<?> getTargetActivity() {
        return builder.targetActivity;
    }

    public List<String> getNamespaces() {
        return builder.namespaces;
    }

    public LaunchOptions getLaunchOptions() {
        return builder.launchOptions;
    }

    public boolean isCastControllerImmersive() {
        return builder.immersive;
    }

    public int getForwardStep() {
        return builder.forwardStep;
    }

    public Class<? extends Service> getCustomNotificationService() {
        return builder.notificationService;
    }

    public MediaRouteDialogFactory getMediaRouteDialogFactory() {
        return builder.dialogFactory;
    }

    /** Builds a CastConfiguration; each enable sets one capability bit. */
    public static class Builder {
        /**
         * The application id is kept, but unlike the library's configuration, no getter here
         * returns it.
         */
        private final String applicationId;
        private int capabilities;
        private int nextPrevVisibilityPolicy;
        private Class<?> targetActivity;
        private final List<String> namespaces = new ArrayList<>();
        private LaunchOptions launchOptions;
        private boolean immersive;
        private int forwardStep;
        private Class<? extends Service> notificationService;
        private MediaRouteDialogFactory dialogFactory;
        private final List<Integer> notificationActions = new ArrayList<>();

        public Builder(String applicationId) {
            this.applicationId = applicationId;
        }

        public Builder enableDebug() {
            capabilities |= 1;
            return this;
        }

        public Builder enableLockScreen() {
            capabilities |= 2;
            return this;
        }

        public Builder enableNotification() {
            capabilities |= 4;
            return this;
        }

        public Builder enableWifiReconnection() {
            capabilities |= 8;
            return this;
        }

        public Builder enableAutoReconnect() {
            capabilities |= 16;
            return this;
        }

        public Builder enableCaptionManagement() {
            capabilities |= 32;
            return this;
        }

        /**
         * showInCompatView is ignored, and no getter returns the collected actions, unlike the
         * library's configuration.
         */
        public Builder addNotificationAction(int action, boolean showInCompatView) {
            notificationActions.add(action);
            return this;
        }

        public Builder setTargetActivity(Class<?> targetActivity) {
            this.targetActivity = targetActivity;
            return this;
        }

        public Builder setCastControllerImmersive(boolean immersive) {
            this.immersive = immersive;
            return this;
        }

        public Builder setForwardStep(int forwardStep) {
            this.forwardStep = forwardStep;
            return this;
        }

        public Builder setNextPrevVisibilityPolicy(int policy) {
            this.nextPrevVisibilityPolicy = policy;
            return this;
        }

        public Builder setMediaRouteDialogFactory(MediaRouteDialogFactory factory) {
            this.dialogFactory = factory;
            return this;
        }

        public Builder setLaunchOptions(boolean relaunchIfRunning, Locale locale) {
            this.launchOptions = new LaunchOptions(relaunchIfRunning, locale);
            return this;
        }

        public Builder addNamespace(String namespace) {
            namespaces.add(namespace);
            return this;
        }

        public Builder setCustomNotificationService(Class<? extends Service> service) {
            this.notificationService = service;
            return this;
        }

        public CastConfiguration build() {
            return new CastConfiguration(this);
        }
    }
}
