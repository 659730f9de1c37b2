/*
 * Immutable bundle of a symbolic name, a message and a numeric code; toString prints GENERAL as
 * ErrorCode{GENERAL_ERROR: General error: 0}.
 */
package com.quadafen.util2;

public final class ErrorCode
{
    public static final ErrorCode GENERAL = new ErrorCode("GENERAL_ERROR", "General error");

    public final String name;

    public final String message;

    public final int code;


    public ErrorCode(final String name, final String message)
    {
        // The code defaults to 0 when it is not given.
        this(name, message, 0);
    }

    public ErrorCode(final String name, final String message, final int code)
    {
        this.name = name;
        this.message = message;
        this.code = code;
    }

    @Override
    public String toString()
    {
        return "ErrorCode{" + name + ": " + message + ": " + code + '}';
    }
}
