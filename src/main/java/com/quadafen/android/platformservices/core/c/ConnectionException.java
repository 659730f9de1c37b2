/*
 * Checked exception subtype of CoreException with no added state.
 */
package com.quadafen.android.platformservices.core.c;

public class ConnectionException extends CoreException {
}
