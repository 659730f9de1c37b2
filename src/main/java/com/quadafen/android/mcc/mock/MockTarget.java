/*
 * Empty class with no fields, methods or declared constructor.
 */
package com.quadafen.android.mcc.mock;

public class MockTarget {
}
