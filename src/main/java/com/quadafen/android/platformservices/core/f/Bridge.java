/*
 * Empty class with no members.
 */
package com.quadafen.android.platformservices.core.f;

public class Bridge {
}
