/*
 * A single shared Supplier whose get always returns JSONObject.NULL, the org.json marker for an
 * explicit JSON null rather than a missing key.
 */
package com.quadafen.android.json;

import org.json.JSONObject;

import com.quadafen.function.Supplier;

final class DefaultValueSupplier implements Supplier {
    private static final DefaultValueSupplier INSTANCE = new DefaultValueSupplier();

    private DefaultValueSupplier() {
        super();
    }

    public static Supplier instance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return JSONObject.NULL;
    }
}
