/*
 * Supplies a primitive long on each call, taking no arguments.
 */
package com.quadafen.function;

public interface LongSupplier {
    long getAsLong();
}
