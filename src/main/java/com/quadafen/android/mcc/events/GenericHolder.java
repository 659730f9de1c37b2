/*
 * Empty generic class with no fields or methods; T is unbounded.
 */
package com.quadafen.android.mcc.events;

public class GenericHolder<T extends Object> {
}
