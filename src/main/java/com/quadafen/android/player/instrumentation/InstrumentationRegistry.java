/*
 * Tracks one InstrumentationSession per AdSession and fans milestones out to listeners.
 * startSession asks every registered InstrumentationFactory for a MilestoneListener and wraps them
 * in an anonymous session that stamps each milestone from the time source. It stores that session
 * in a WeakHashMap keyed by the AdSession, so the entry disappears once the ad is no longer
 * reachable. Lookups go through sessionsFor; closing a session closes its listeners and drops its
 * map entry, and cleanup sends ONE_SECOND_PASSED to every live session.
 */
package com.quadafen.android.player.instrumentation;

import android.support.annotation.NonNull;

import com.quadafen.android.player.api.AdSession;
import com.quadafen.function.Optional;
import com.quadafen.lifecycle.Cleanable;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.lifecycle.Release;
import com.quadafen.log.Log2;
import com.quadafen.util2.Functions;
import com.quadafen.util2.LongProvider;
import com.quadafen.util2.Property;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Utils2;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;

public class InstrumentationRegistry implements InstrumentationSessionSource, Disposable, Cleanable {

    /**
     * Milestone that cleanup delivers to all sessions; MilestoneType has no equals of its own, so
     * listeners must compare against this exact instance.
     */
    public static final InstrumentationSession.MilestoneType ONE_SECOND_PASSED = new InstrumentationSession.MilestoneType
            ("OneSecondPassed");

    private final String logTag = Utils2.describe(this);

    @Release
    @NonNull
    private final Map<AdSession, InstrumentationSession> sessionsByItem = new WeakHashMap<>();

    @Release
    private final Set<InstrumentationFactory> listeners = new LinkedHashSet<>();
    private final LongProvider timeSource;

    public InstrumentationRegistry(@NonNull final LongProvider timeSource) {
        this.timeSource = Utils2.requireNonNull("timeSource", timeSource);
    }

    public void addListener(@NonNull InstrumentationFactory listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull InstrumentationFactory listener) {
        listeners.remove(listener);
    }

    public InstrumentationSession startSession(UUID vpid, final AdSession session, final PropertyMap
            properties) {

        // Built once here and captured by the session, so later addListener or removeListener
        // calls never change this session's listeners.
        final Set<MilestoneListener> milestoneListeners = new LinkedHashSet<>();

        for (InstrumentationFactory listener : listeners) {
            milestoneListeners.add(listener.createListener(vpid, session));
        }

        // hold a weak reference to this so registry can clean up this session
        final WeakReference<AdSession> key = new WeakReference<>(session);

        final InstrumentationSession session1 = new InstrumentationSession() {
            @Override
            public void onMilestone(@NonNull final MilestoneType milestoneType) {
                onMilestoneAt(milestoneType, PropertyMap.EMPTY_MAP);
            }

            @Override
            public void onMilestoneAt(@NonNull MilestoneType milestoneType, @NonNull PropertyMap additionalProperties) {
                // notify listeners
                final long time = timeSource.value();
                for (MilestoneListener listener : milestoneListeners) {
                    // A new PropertyMap is built for each listener from this call's extra
                    // properties and the session's properties.
                    listener.onMilestone(milestoneType, new PropertyMap(additionalProperties, properties), time);
                }
            }

            @Override
            public <T extends Serializable> void putValue(@NonNull Property.Key<T> key, T val) {
                // Changes the caller-supplied properties map itself, so a value put here appears
                // in every later milestone of this session.
                properties.put(key, val);
            }

            @Override
            public <T extends Serializable> void removeValue(@NonNull Property.Key<T> key) {
                properties.remove(key);
            }

            @Override
            public void close() {
                for (MilestoneListener listener : milestoneListeners) {
                    listener.close();
                }
                // remove from map
                Functions.ifPresent(key.get(), SessionRemover.of(sessionsByItem));
            }
        };

        Log2.d(logTag, "Registering instrumentation session for content item " + session);

        // A second startSession for the same AdSession replaces the earlier session in the map,
        // while the earlier object keeps working for whoever holds it.
        sessionsByItem.put(session, session1);

        return session1;
    }

    @Override
    @NonNull
    public Optional<InstrumentationSession> sessionsFor(@NonNull final AdSession session) {
        return Optional.fromMap(sessionsByItem, session);
    }

    @Override
    @NonNull
    public Optional<InstrumentationSession> sessionsForType(@NonNull final AdSession.AdSessionListener listener) {
        // Resolves through the listener's own AdSession, so it finds exactly what sessionsFor
        // would find.
        return sessionsFor(listener.getSession());
    }

    @Override
    public void close() {
        // Only forgets the factories; sessions already started keep their listeners and stay in
        // the map.
        listeners.clear();
    }

    @Override
    public void cleanup() {
        // Copy the current sessions, then send the one-second milestone to each of them
        Map<AdSession, InstrumentationSession> tmp = new WeakHashMap<>();
        // Walking a copy leaves sessionsByItem untouched during the loop, so a listener that
        // closes its session on this milestone does not disturb the iteration.
        for (Map.Entry<AdSession, InstrumentationSession> entry : sessionsByItem.entrySet()) {
            tmp.put(entry.getKey(), entry.getValue());
        }

        for (final InstrumentationSession sessionId : Collections.synchronizedMap(tmp).values()) {
            sessionId.onMilestone(ONE_SECOND_PASSED);
        }
    }
}
