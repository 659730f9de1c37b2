/*
 * Unchecked exception for failed user actions, carrying an int error code along with the usual
 * message and cause. Codes are grouped by hundreds: 1xx network, 2xx request, 3xx redirect, 4xx
 * forbidden, not found and method not allowed, 5xx server, 6xx response data; SUCCESS is 0.
 */
package com.quadafen.i.exception;

/**
 * Thrown when a user action fails.
 *
 */
public class ApiException extends RuntimeException {
    public static final int SUCCESS = 0;

    public static final int NETWORK_ERROR = 101;
    public static final int NETWORK_TIMEOUT = 102;
    public static final int SSL_ERROR = 103;
    public static final int SERVER_UNREACHABLE = 104;
    public static final int CONNECTION_CLOSED = 105;

    public static final int INVALID_REQUEST = 201;
    public static final int INVALID_CREDENTIALS = 202;
    public static final int INVALID_PARAMETERS = 203;

    public static final int REDIRECT_MOVED = 301;
    public static final int REDIRECT_FOUND = 302;
    public static final int REDIRECT_SEE_OTHER = 303;

    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_ALLOWED = 405;

    public static final int SERVER_ERROR = 501;
    public static final int BAD_GATEWAY = 502;
    public static final int SERVICE_UNAVAILABLE = 503;

    public static final int DATA_PARSE_ERROR = 601;
    public static final int DATA_MISSING = 602;
    public static final int DATA_INVALID = 603;

    /**
     * Set by each constructor; there is no setter, so the code does not change after construction.
     */
    private int errorCode;

    /**
     * Leaves the message and cause null, so the error code is the only detail carried.
     */
    public ApiException(int errorCode) {
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public ApiException(int errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
