/*
 * Defines the sink that ad playback code reports to: named milestone events, with or without extra
 * properties, and keyed values stored on the session, which is closed through Disposable. It also
 * holds the shared MilestoneType constants, the property keys for ad network details and the
 * AdSpecs list, and NOOP, a session that ignores every call.
 */
package com.quadafen.android.player.instrumentation;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quadafen.lifecycle.Disposable;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;

import java.io.Serializable;
import java.util.ArrayList;

public interface InstrumentationSession extends Disposable {
    /**
     * Has no equals or hashCode, so two instances with the same name are still different
     * milestones; callers should compare against the shared constants.
     */
    class MilestoneType {
        @NonNull
        private final String name;

        public MilestoneType(@NonNull String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "MilestoneType{" +
                    "name='" + name + '\'' +
                    '}';
        }
    }

    MilestoneType MEDIA_ENDED = new MilestoneType("mediaEnded");

    /**
     * Ad milestone
     */
    MilestoneType AD_CONFIG_REQUESTED = new MilestoneType("AdConfigRequested");

    /**
     * Ad milestone
     */
    MilestoneType AD_CONFIG_RECEIVED = new MilestoneType("AdConfigReceived");

    /**
     * Ad milestone
     */
    MilestoneType AD_PLAY_REQUESTED = new MilestoneType("AdPlayRequested");

    /**
     * Ad milestone
     */
    MilestoneType AD_POD_STARTED = new MilestoneType("AdPodStarted");

    /**
     * Ad milestone
     */
    MilestoneType AD_POD_ENDED = new MilestoneType("AdPodEnded");


    Property.Key<String> AD_NETWORK_ID = new Property.Key<>(InstrumentationSession.class, "AdNetworkId");

    Property.Key<String> AD_SERVICE_URL = new Property.Key<>(InstrumentationSession.class, "AdServiceUrl");

    Property.Key<String> AD_USER_PROFILE = new Property.Key<>(InstrumentationSession.class, "AdUserProfile");

    /**
     * Typed as ArrayList rather than List because putValue requires a Serializable value type.
     */
    Property.Key<ArrayList<AdSpecs>> ADS_KEY = new Property.Key<>(InstrumentationSession.class, "AdsKey");


    /**
     * Accepts every call and does nothing, so it can be passed wherever a session is required
     * without producing any output.
     */
    InstrumentationSession NOOP = new InstrumentationSession() {

        @Override
        public void onMilestone(@NonNull MilestoneType milestoneType) {

        }

        @Override
        public void onMilestoneAt(@NonNull MilestoneType milestoneType, PropertyMap milestoneProperties) {

        }

        @Override
        public <T extends Serializable> void putValue(Property.Key<T> key, T value) {

        }

        @Override
        public <T extends Serializable> void removeValue(Property.Key<T> key) {

        }

        @Override
        public void close() {

        }
    };

    void onMilestone(@NonNull MilestoneType milestoneType);

    /**
     * Carries extra properties for this one milestone; in InstrumentationRegistry's sessions,
     * onMilestone is the same call with an empty map.
     */
    void onMilestoneAt(@NonNull MilestoneType milestoneType, PropertyMap milestoneProperties);

    <T extends Serializable> void putValue(@NonNull Property.Key<T> key, @Nullable T value);

    <T extends Serializable> void removeValue(@NonNull Property.Key<T> key);
}
