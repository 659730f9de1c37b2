/*
 * Holds HTTP status codes that neither HttpURLConnection nor HttpStatusCodes defines, and
 * classifies a status as success or informational. The check mixes constants from all three
 * sources in one switch.
 */
package com.quadafen.android.me.net;

import java.net.HttpURLConnection;

public class ExtendedHttpStatusCodes {
    public static final int CONTINUE = 100;
    public static final int PROCESSING = 102;
    public static final int MULTI_STATUS = 207;

    public static final int TEMPORARY_REDIRECT = 307;

    public static final int UNPROCESSABLE_ENTITY = 422;
    public static final int EXPECTATION_FAILED = 417;
    public static final int FAILED_DEPENDENCY = 424;
    public static final int LOCKED = 423;
    public static final int ENHANCE_YOUR_CALM = 420;
    public static final int PAGE_EXPIRED = 419;
    public static final int REQUESTED_RANGE_NOT_SATISFIABLE = 416;
    public static final int INSUFFICIENT_STORAGE = 507;

    /**
     * True only for 100, 102, 200 to 207 and 304. For example 304 returns true, while 101, 301,
     * 307 and every 4xx or 5xx code return false.
     */
    public static boolean isSuccessOrInformational(int statusCode)
    {
        switch (statusCode)
        {
            case HttpStatusCodes.CONTINUE:
            case PROCESSING:
            case HttpURLConnection.HTTP_OK:
            case HttpURLConnection.HTTP_CREATED:
            case HttpURLConnection.HTTP_ACCEPTED:
            case HttpURLConnection.HTTP_NOT_AUTHORITATIVE:
            case HttpStatusCodes.NO_CONTENT:
            case HttpURLConnection.HTTP_RESET:
            case HttpURLConnection.HTTP_PARTIAL:
            case MULTI_STATUS:
            case HttpURLConnection.HTTP_NOT_MODIFIED:
                return true;
            default:
                return false;
        }
    }
}
