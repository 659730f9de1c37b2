/*
 * An exception that carries an IabResult, with the message taken from that result and an optional
 * cause.
 */
package com.android.iab;

public class BillingException extends Exception {
    IabResult result;

    public BillingException(IabResult result) {
        this(result, null);
    }

    public BillingException(int response, String message) {
        this(new IabResult(response, message));
    }

    public BillingException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public BillingException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    public IabResult getResult() {
        return result;
    }
}
