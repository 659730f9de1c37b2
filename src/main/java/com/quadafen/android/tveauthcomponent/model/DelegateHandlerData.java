/*
 * Carries up to five optional results (a Bundle, a subscriber, a token, an exception and a
 * message) in one object that the nested Builder assembles. A caller sets only the fields that fit
 * its outcome on the Builder and then calls build(). Any getter may return null for a field left
 * unset. The built object has no setters, so its references stay as they were at build time.
 */
package com.quadafen.android.tveauthcomponent.model;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.quadafen.android.tveauthcomponent.error.TVEException;
import com.quadafen.android.tveauthcomponent.error.TVEMessage;

import java.io.Serializable;

public class DelegateHandlerData implements Serializable {
    private Bundle bundle;
    private TVESubscriber tveSubscriber;
    private TVEException tveException;
    private TVEMessage tveMessage;
    private TVEToken tveToken;

    /**
     * Copies each Builder field by reference. Later Builder calls do not reach this instance, but
     * changes made inside the referenced objects, such as the Bundle, are seen through both.
     */
    private DelegateHandlerData(Builder builder) {
        this.bundle = builder.fragmentBundle;
        this.tveSubscriber = builder.tveSubscriber;
        this.tveException = builder.tveException;
        this.tveMessage = builder.tveMessage;
        this.tveToken = builder.tveToken;
    }

    @Nullable
    public Bundle getBundle() {
        return bundle;
    }

    @Nullable
    public TVESubscriber getTveSubscriber() {
        return tveSubscriber;
    }

    @Nullable
    public TVEToken getTVEToken() {
        return tveToken;
    }

    @Nullable
    public TVEException getTveException() {
        return tveException;
    }

    @Nullable
    public TVEMessage getTveMessage() {
        return tveMessage;
    }

    /**
     * Each setter returns this same Builder for chaining. build() can be called more than once,
     * and each call gives a separate instance that shares the same referenced objects.
     */
    public static class Builder {
        private Bundle fragmentBundle;
        private TVESubscriber tveSubscriber;
        private TVEException tveException;
        private TVEMessage tveMessage;
        private TVEToken tveToken;

        public Builder setBundle(Bundle bundle) {
            this.fragmentBundle = bundle;
            return this;
        }

        public Builder setTveSubscriber(TVESubscriber tveSubscriber) {
            this.tveSubscriber = tveSubscriber;
            return this;
        }


        public Builder setTveException(TVEException tveException) {
            this.tveException = tveException;
            return this;
        }

        public Builder setTveMessage(TVEMessage tveMessage) {
            this.tveMessage = tveMessage;
            return this;
        }

        public Builder setTveToken(TVEToken tveToken) {
            this.tveToken = tveToken;
            return this;
        }

        public DelegateHandlerData build() {
            return new DelegateHandlerData(this);
        }
    }
}
