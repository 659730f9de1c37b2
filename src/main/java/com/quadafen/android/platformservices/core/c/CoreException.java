/*
 * Checked base exception for the core packages, with no fields of its own.
 */
package com.quadafen.android.platformservices.core.c;

public class CoreException extends Exception {
}
