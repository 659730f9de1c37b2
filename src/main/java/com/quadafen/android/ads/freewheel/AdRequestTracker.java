package com.quadafen.android.ads.freewheel;

import android.support.annotation.NonNull;

import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.Disposable;
import com.quadafen.log.Log2;
import com.quadafen.util2.Notifier;
import com.quadafen.util2.PlayerException;
import com.quadafen.util2.PropertyMap;
import com.quadafen.util2.Utils2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps track of pending Ad requests and filters ad responses to forward to the client.
 */
public class AdRequestTracker implements Disposable{
    /**
     * Taken from the context once in the constructor; findSlotType uses it to get the key for
     * reading each event's data.
     */
    @NonNull
    private final tv.freewheel.a.b.d_2 adInstance;
    @NonNull
    private final tv.freewheel.a.c_2 freewheelContext;

    /**
     * Computed once per tracker, so log lines from all of its handlers share one tag.
     */
    private final String tag = Utils2.describe(this);
    @NonNull
    private final Set<AdRequestHandler> adRequests = new HashSet<>();
    @NonNull
    private final Notifier errorReporter;

    public AdRequestTracker(@NonNull tv.freewheel.a.c_2 freewheelContext, @NonNull Notifier errorReporter) {
        this.freewheelContext = freewheelContext;
        this.errorReporter = errorReporter;
        this.adInstance = freewheelContext.a();
    }

    /**
     * Registers an ad event listener with Freewheel without an {@link tv.freewheel.a.b.j AdSlot} context.
     * The callback only receives events for which no slot is found.
     *
     * @param requestId Id under which the listener is registered with Freewheel and removed again on close.
     * @param propertyMap Properties attached to reported errors.
     * @param callback Callback that will be notified with the event data of matching events.
     */
    public void requestAd(String requestId, PropertyMap propertyMap, Consumer<Map<String, Object>> callback) {
        // The handler registers its listener while being constructed, so the listener is active as
        // soon as this line runs.
        synchronized (adRequests) {
            adRequests.add(new AdRequestHandler(requestId, propertyMap, callback));
        }
    }

    /**
     * Registers an ad event listener with Freewheel bound to an
     * {@link tv.freewheel.a.b.j AdSlot} as context.
     * The callback only receives events that belong to the given slot.
     *
     * @param requestId Id under which the listener is registered with Freewheel and removed again on close.
     * @param adSlot The slot context for the request
     * @param propertyMap Properties attached to reported errors.
     * @param callback Callback that will be notified with the event data of matching events.
     */
    public void requestAdWithSlot(String requestId, final tv.freewheel.a.b.j adSlot, PropertyMap propertyMap, Consumer<Map<String,Object>> callback){
        synchronized (adRequests) {
            adRequests.add(new AdRequestHandler(requestId, adSlot, propertyMap, callback));
        }
    }

    /**
     * Resolves the slot an event belongs to. If the data has no value under the key, an empty
     * string is passed to the lookup.
     */
    private tv.freewheel.a.b.j findSlotType( Map<String, Object> eventData){
        final String eventValue = Utils2.getOrFallback(eventData, adInstance.bs(), "");
        return freewheelContext.a( eventValue );
    }

    /**
     * One listener registration per request. It uses the tracker's context, tag and error
     * reporter.
     */
    class AdRequestHandler implements Disposable {
        private final tv.freewheel.a.b.h eventListener;
        private final String requestId;

        // Requests without a slot
        AdRequestHandler(String requestId, PropertyMap propertyMap, Consumer<Map<String, Object>> callback) {
            // A null slot only matches events whose slot lookup in handleEvent also yields null.
            this( requestId, null, propertyMap, callback);
        }

        AdRequestHandler(String requestId, final tv.freewheel.a.b.j adSlot, PropertyMap propertyMap, Consumer<Map<String, Object>> callback) {
            this.requestId = requestId;
            // The listener is kept so that close removes exactly the instance that was registered
            // here.
            this.eventListener = AdEventForwarder.create(this, adSlot, callback, propertyMap);
            // Registering in the constructor means that creating a handler is enough to start
            // receiving events.
            freewheelContext.a(requestId, eventListener);
        }

        final void handleEvent(final tv.freewheel.a.b.j adSlot, Consumer<Map<String, Object>> callback,
                               PropertyMap propertyMap, tv.freewheel.a.b.g event) {
            try{
                Log2.v(tag, "Received Ad event is "+event.a());
                HashMap<String, Object> eventData = event.b();
                // This is a reference comparison. Events for other slots are dropped silently.
                if (adSlot == findSlotType(eventData)){
                    callback.accept(eventData);
                }
            }catch (RuntimeException e){
                errorReporter.dispatch(PlayerException.create(FreewheelComponent.freewheelError, e, propertyMap).setSeverity(PlayerException.ErrorSeverity.NONFATAL));
            }
        }

        @Override
        public void close(){
            // Must pass the same id and listener that were given to the context in the
            // constructor.
            freewheelContext.b(requestId, eventListener);
        }
    }

    @Override
    public void close(){
        // Iterating under the lock stops a concurrent requestAd from changing the set mid-loop.
        synchronized (adRequests) {
            for(AdRequestHandler handler : adRequests) {
                handler.close();
            }
        }
    }
}
