package com.adobe.adobepass.accessenabler.api;

/** Stand-in for the Adobe Pass AccessEnabler's exception (a sign-in service, not rebuilt). */
public class AccessEnablerException extends Exception {
    public AccessEnablerException(String message) {
        super(message);
    }

    public AccessEnablerException(String message, Throwable cause) {
        super(message, cause);
    }
}
