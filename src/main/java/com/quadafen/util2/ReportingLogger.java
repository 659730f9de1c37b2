package com.quadafen.util2;

import com.quadafen.lifecycle.ListenerDispatcher;
import com.quadafen.log.Log2;

import java.util.Map;
import java.util.TreeMap;

/**
 * Reports PlayerException errors to bound Callback listeners. dispatch rejects null, logs the
 * error and its stack trace, and then passes it to the dispatcher's proxy. bind and unbind manage
 * the listeners, and close shuts the dispatcher down. setAttribute keeps pairs in a TreeMap
 * through Utils2.putOrRemove.
 */
public class ReportingLogger implements Notifier {

    private final String tag = Utils2.describe(this);
    @Deprecated
    private final Map<String, Object> attributes = new TreeMap<>();

    private final ListenerDispatcher<Callback> dispatcher =
            new ListenerDispatcher<>(Callback.class, RethrowConsumer.getInstance());

    private final Callback proxy = dispatcher.getProxy();

    @Deprecated
    @Override
    public void setAttribute(String key, Object value) {
        Utils2.putOrRemove(attributes, key, value);
    }

    @Override
    public void dispatch(PlayerException e) {

        // A null error fails here, before it is logged or reaches any listener.
        Utils2.requireNonNull("error", e);

        Log2.d(tag, "Exception forwarded: " + e);
        Log2.v(tag, "Stack trace", e);
        // The proxy fans the call out to every listener bound through bind.
        proxy.onEvent(e);
    }

    @SuppressWarnings("UnusedParameters")
    static void logException(Throwable e) {
    }

    @Override
    public void close() {
        dispatcher.close();
    }

    @Override
    public void bind(Callback listener) {
        dispatcher.bind(listener);
    }

    @Override
    public void unbind(Callback listener) {
        dispatcher.unbind(listener);
    }
}
