/*
 * Failure categories an MccException carries so callers can branch on cause.
 */
package com.quadafen.android.mcc.error;

public enum ErrorType {
    TEMPORARY_NETWORK_EXCEPTION,
    NO_CONNECTION_EXCEPTION,
    TECHNOLOGY_EXCEPTION,
    VIDEO_NOT_LOADED_EXCEPTION,
    GENERAL_EXCEPTION
}
