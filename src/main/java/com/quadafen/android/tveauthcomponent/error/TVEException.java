/*
 * An exception that carries an error code, a detailed message, an optional user-readable message,
 * an optional cause and an optional provider. Instances are created only through the nested
 * Builder. The Builder requires the detailed message, and its setters chain before build. equals
 * and hashCode both use the same five values, so two separately built exceptions with equal
 * contents compare equal.
 */
package com.quadafen.android.tveauthcomponent.error;

import com.quadafen.android.tveauthcomponent.model.TVEProvider;

/**
 * Exception class used by the TVE auth component.
 */
public class TVEException extends Exception {

    //
    // Most probable error code.
    private Code code;
    //
    // User readable error message.
    private String localizedMessage;
    //
    // Mvpd involved to this error.
    private TVEProvider providerInvolved;

    /**
     * private constructor for {@link Builder} class.
     */
    private TVEException(final Builder builder) {
        // The detailed message becomes getMessage and the builder's throwable becomes getCause.
        super(builder.detailedMessage, builder.throwable);

        code = builder.code;
        localizedMessage = builder.localizedMessage;
        providerInvolved = builder.providerInvolved;
    }

    public Code getCode() {
        return code;
    }

    @Override
    public String getLocalizedMessage() {
        // Falls back to the detailed message when no localized text was set. For example, a
        // Builder given "Request failed." with no setLocalizedMessage returns "Request failed."
        // here.
        return localizedMessage == null ? super.getLocalizedMessage() : localizedMessage;
    }

    public TVEProvider getProviderInvolved() {
        return providerInvolved;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }

        // Comparing getClass values means an instance of a subclass never equals a plain
        // TVEException.
        if ((o == null) || (getClass() != o.getClass())) {
            return false;
        }

        TVEException tveException = (TVEException) o;

        return (code == tveException.code) &&
                (getMessage() != null ? getMessage().equals(tveException.getMessage()) : tveException.getMessage() == null) &&
                (localizedMessage != null ? localizedMessage.equals(tveException.localizedMessage) : tveException.localizedMessage == null) &&
                (getCause() != null ? getCause().equals(tveException.getCause()) : tveException.getCause() == null) &&
                (providerInvolved != null ? providerInvolved.equals(tveException.providerInvolved) : tveException.providerInvolved == null);
    }

    @Override
    public int hashCode() {
        // Combines the same five values equals compares, each weighted by 31, and a null value
        // adds 0. The message is never null, because the Builder rejects it.
        int result = code != null ? code.hashCode() : 0;
        result = 31 * result + (getMessage() != null ? getMessage().hashCode() : 0);
        result = 31 * result + (localizedMessage != null ? localizedMessage.hashCode() : 0);
        result = 31 * result + (getCause() != null ? getCause().hashCode() : 0);
        result = 31 * result + (providerInvolved != null ? providerInvolved.hashCode() : 0);
        return result;
    }

    //
    // Error code which suits the best to the error happened.
    public enum Code {
        USER_NOT_AUTHORIZED_ERROR,
        GENERIC_ERROR,
        INITIALIZATION_ERROR,
        SOCIAL_MEDIA_ERROR
    }

    /**
     * Builder class for building {@link TVEException}
     */
    public static class Builder {
        //
        // Detailed message.
        private String detailedMessage;
        //
        // Localized message.
        private String localizedMessage;
        //
        // Error code.
        private Code code;
        //
        // Exception cause.
        private Throwable throwable;
        //
        // Provider which has problem.
        private TVEProvider providerInvolved;

        /**
         * code may be null; only detailedMessage is checked.
         */
        public Builder(Code code, String detailedMessage) {
            // Rejecting null here keeps getMessage non-null, so the localized-message fallback and
            // the equality checks always have a message to work with.
            if (detailedMessage == null) {
                throw new IllegalArgumentException("detailedMessage == null");
            }

            this.code = code;
            this.detailedMessage = detailedMessage;
        }

        public Builder setLocalizedMessage(String localizedMessage) {
            this.localizedMessage = localizedMessage;
            return this;
        }

        public Builder setMvpd(TVEProvider mvpd) {
            this.providerInvolved = mvpd;
            return this;
        }

        public Builder setCause(Throwable cause) {
            this.throwable = cause;
            return this;
        }

        public TVEException build() {
            return new TVEException(this);
        }
    }
}
