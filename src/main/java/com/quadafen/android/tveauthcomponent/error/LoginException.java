/*
 * A checked exception for login failures. It carries an ErrorCode and an optional TVEException
 * cause, and getCause returns that cause already typed as TVEException.
 */
package com.quadafen.android.tveauthcomponent.error;

public class LoginException extends Exception {
    /**
     * Each code stores a message string equal to its name, except OAUTH_ERROR, which holds
     * "OAUTH_GENERIC_ERROR".
     */
    public enum ErrorCode {
        USER_NOT_AUTHENTICATED_ERROR("USER_NOT_AUTHENTICATED_ERROR"),
        USER_NOT_AUTHORIZED_ERROR("USER_NOT_AUTHORIZED_ERROR"),
        PROVIDER_NOT_SELECTED_ERROR("PROVIDER_NOT_SELECTED_ERROR"),
        GENERIC_AUTHENTICATION_ERROR("GENERIC_AUTHENTICATION_ERROR"),
        PROVIDER_NOT_AVAILABLE_ERROR("PROVIDER_NOT_AVAILABLE_ERROR"),
        LOGIN_URL_ERROR("LOGIN_URL_ERROR"),
        GENERIC_AUTHORIZATION_ERROR("GENERIC_AUTHORIZATION_ERROR"),
        WRONG_ACCESSENABLER_STATE("WRONG_ACCESSENABLER_STATE"),
        ALREADY_LOGGED_IN("ALREADY_LOGGED_IN"),
        FLOW_CANCELLED("FLOW_CANCELLED"),
        SERVER_IS_NOT_AVAILABLE("SERVER_IS_NOT_AVAILABLE"),
        PROVIDER_SELECTION_REQUIRED("PROVIDER_SELECTION_REQUIRED"),
        OAUTH_ERROR("OAUTH_GENERIC_ERROR"),
        WRONG_CLIENTLESS_STATE("WRONG_CLIENTLESS_STATE"),
        CLIENTLESS_NETWORK_ERROR("CLIENTLESS_NETWORK_ERROR"),
        CLIENTLESS_ALREADY_LOGGED_IN("CLIENTLESS_ALREADY_LOGGED_IN"),
        CLIENTLESS_ACTIVATION_REQUIRED("CLIENTLESS_ACTIVATION_REQUIRED"),
        GENERIC_SUBSCRIPTION_ERROR("GENERIC_SUBSCRIPTION_ERROR"),

        UNKNOWN("UNKNOWN");

        private String message;
        ErrorCode(String message) {
            this.message = message;
        }

        /**
         * Enum constants are single instances, so a message set here is returned by every later
         * getMessage on that code, across all exceptions.
         */
        public void setMessage(final String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }

    private ErrorCode mErrorCode;

    public LoginException(ErrorCode errorCode) {
        // The cast selects the Exception(Throwable) constructor with a null cause, which leaves
        // getMessage null.
        super((Throwable) null);
        this.mErrorCode = errorCode;
    }

    public LoginException(ErrorCode errorCode, TVEException cause) {
        super(cause);
        this.mErrorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }

    @Override
    public TVEException getCause() {
        // The cast holds because both constructors pass either null or a TVEException as the
        // cause, and a cause given to the constructor cannot later be replaced through initCause.
        return (TVEException) super.getCause();
    }
}
