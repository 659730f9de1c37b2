/*
 * Empty abstract base type with no members or behavior of its own.
 */
package com.quadafen.function;

public abstract class AbstractValue {
}
