/*
 * Translates Cast status codes with a single switch: 0 becomes NO_ERROR, 7 and 15 a temporary
 * network error, 2004 and 2005 no connection, 2100 video not loaded, and any other code a
 * technology error.
 */
package com.quadafen.android.mcc.events;

import com.quadafen.android.mcc.error.ErrorType;

/**
 * Maps a Cast status code to the ordinal of the component's ErrorType, as the int callbacks
 * carry it; success is NO_ERROR.
 */
public final class CastErrorMapper {
    /**
     * -1 cannot clash with an ErrorType, because ordinals are never negative.
     */
    public static final int NO_ERROR = -1;

    static final int SUCCESS = 0;
    static final int NETWORK_ERROR = 7;
    static final int TIMEOUT = 15;
    static final int APPLICATION_NOT_FOUND = 2004;
    static final int APPLICATION_NOT_RUNNING = 2005;
    static final int MEDIA_ERROR = 2100;

    private CastErrorMapper() {
    }

    public static int toErrorType(int statusCode) {
        switch (statusCode) {
            case SUCCESS:
                return NO_ERROR;
            case NETWORK_ERROR:
            case TIMEOUT:
                return ErrorType.TEMPORARY_NETWORK_EXCEPTION.ordinal();
            case APPLICATION_NOT_FOUND:
            case APPLICATION_NOT_RUNNING:
                return ErrorType.NO_CONNECTION_EXCEPTION.ordinal();
            case MEDIA_ERROR:
                return ErrorType.VIDEO_NOT_LOADED_EXCEPTION.ordinal();
            default:
                return ErrorType.TECHNOLOGY_EXCEPTION.ordinal();
        }
    }
}
