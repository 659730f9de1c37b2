/*
 * Named HTTP status codes; CONTINUE and NO_CONTENT also feed
 * ExtendedHttpStatusCodes.isSuccessOrInformational.
 */
package com.quadafen.android.me.net;

public class HttpStatusCodes {
    public static final int CONTINUE = 100;
    public static final int NO_CONTENT = 204;
    public static final int BAD_REQUEST = 400;

    public static final int UNAUTHORIZED = 401;

    public static final int NOT_FOUND = 404;
    public static final int GONE = 410;
    public static final int PRECONDITION_FAILED = 412;
    public static final int INTERNAL_SERVER_ERROR = 500;
    public static final int SERVICE_UNAVAILABLE = 503;
}
