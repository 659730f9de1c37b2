/*
 * Declares an empty class with no fields or methods.
 */
package com.quadafen.android.mcc.technologies.cast.player;

public class CastPlayerHelper {
}
