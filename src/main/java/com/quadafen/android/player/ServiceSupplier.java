/*
 * Shared stateless supplier that builds a new ReportingLogger on each get, for
 * PlayerModule.getDeviceInfo.
 */
package com.quadafen.android.player;

import com.quadafen.function.Supplier;
import com.quadafen.util2.ReportingLogger;

final class ServiceSupplier implements Supplier {
    private static final ServiceSupplier instance = new ServiceSupplier();
    private ServiceSupplier() {
    }

    public static Supplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        // Whether one logger is reused depends on getOrCompute, not on this supplier.
        return new ReportingLogger();
    }
}
