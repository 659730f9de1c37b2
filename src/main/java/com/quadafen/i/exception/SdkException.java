/*
 * Unchecked exception for SDK-level errors that carries an int code: NONE is 0, and 101 to 105
 * cover bad configuration, initialization state, unsupported operations and cancelled operations.
 */
package com.quadafen.i.exception;

/**
 * Thrown on SDK errors.
 *
 */
public class SdkException extends RuntimeException {
    public static final int NONE = 0;

    public static final int INVALID_CONFIG = 101;
    public static final int NOT_INITIALIZED = 102;
    public static final int ALREADY_INITIALIZED = 103;

    public static final int UNSUPPORTED_OPERATION = 104;

    public static final int OPERATION_CANCELLED = 105;

    /**
     * Set only by the constructors and read through getErrorCode.
     */
    private int errorCode;

    public SdkException(int errorCode) {
        this.errorCode = errorCode;
    }

    public SdkException(int errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public SdkException(int errorCode, Throwable throwable) {
        super(throwable);
        this.errorCode = errorCode;
    }

    public SdkException(int errorCode, String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
