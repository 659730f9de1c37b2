/*
 * Singleton LongProvider that returns System.currentTimeMillis; Stopwatches.getSystemClock returns
 * it.
 */
package com.quadafen.util2;

final class SystemClock2 implements LongProvider {

    private SystemClock2() {}

    private static final SystemClock2 INSTANCE = new SystemClock2();

    public static LongProvider getInstance() {
        return INSTANCE;
    }

    @Override
    public long value() {
        return System.currentTimeMillis();
    }
}
