/*
 * Supplies a long value on demand; as a functional interface it can be implemented by a lambda.
 */
package com.quadafen.util2;

@FunctionalInterface
public interface LongProvider
{
    long value();
}
