/*
 * Declares an empty public class with no fields or methods.
 */
package com.quadafen.android.mcc.technologies.cast.player2;

public class ConnectionState {

}
