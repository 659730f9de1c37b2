/*
 * Describes a viewer's signed-in state: whether a provider is set, the provider, a token, a user
 * id and the remaining free-preview time. Instances come from the nested Builder, which derives
 * the logged-in flag, or from a Parcel through CREATOR, so they can be passed in Android Intents
 * and Bundles. equals and hashCode cover all five fields.
 */
package com.quadafen.android.tveauthcomponent.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TVESubscriber implements Parcelable {

    private boolean isLoggedIn;
    private TVEProvider provider;
    private String token;
    private String userId;
    /**
     * Stored exactly as given to the builder; no unit is fixed here, and the builder's default is
     * 0.
     */
    private long freePreviewRemainedTime;


    private TVESubscriber(boolean isLoggedIn, TVEProvider provider, String token, String userId, long freePreviewRemainedTime) {
        this.isLoggedIn = isLoggedIn;
        this.provider = provider;
        this.token = token;
        this.userId = userId;
        this.freePreviewRemainedTime = freePreviewRemainedTime;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public long getFreePreviewRemainedTime() {
        return freePreviewRemainedTime;
    }

    public TVEProvider getProvider() {
        return provider;
    }

    @Deprecated
    public String getToken() {
        return token;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: flag byte, long, provider,
     * token, user id. Changing one side without the other shifts every later read and gives wrong
     * values or an exception. The TVEProvider class loader lets readValue rebuild whatever
     * writeValue stored for the provider.
     */
    protected TVESubscriber(Parcel in) {
        isLoggedIn = in.readByte() != 0x00;
        freePreviewRemainedTime = in.readLong();
        provider = (TVEProvider) in.readValue(TVEProvider.class.getClassLoader());
        token = in.readString();
        userId = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the flag as one byte, 1 for true and 0 for false; the reading constructor treats
        // any non-zero byte as true.
        dest.writeByte((byte) (isLoggedIn ? 0x01 : 0x00));
        dest.writeLong(freePreviewRemainedTime);
        dest.writeValue(provider);
        dest.writeString(token);
        dest.writeString(userId);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TVESubscriber> CREATOR = new Parcelable.Creator<TVESubscriber>() {
        @Override
        public TVESubscriber createFromParcel(Parcel in) {
            return new TVESubscriber(in);
        }

        @Override
        public TVESubscriber[] newArray(int size) {
            return new TVESubscriber[size];
        }
    };

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TVESubscriber that = (TVESubscriber) o;

        if (isLoggedIn != that.isLoggedIn) return false;
        if (freePreviewRemainedTime != that.freePreviewRemainedTime) return false;
        if (provider != null ? !provider.equals(that.provider) : that.provider != null)
            return false;
        if (token != null ? !token.equals(that.token) : that.token != null) return false;
        return userId != null ? userId.equals(that.userId) : that.userId == null;

    }

    @Override
    public int hashCode() {
        int result = (isLoggedIn ? 1 : 0);
        // Folds the 64-bit time into 32 bits by XOR-ing its high and low halves, the same way
        // Long.hashCode does; for 5 the result is 5 ^ 0 = 5.
        result = 31 * result + (int) (freePreviewRemainedTime ^ (freePreviewRemainedTime >>> 32));
        result = 31 * result + (provider != null ? provider.hashCode() : 0);
        result = 31 * result + (token != null ? token.hashCode() : 0);
        result = 31 * result + (userId != null ? userId.hashCode() : 0);
        return result;
    }

    public static class Builder {

        private boolean isLoggedIn;
        private TVEProvider provider;
        private String token;
        private String userId;
        private long freePreviewRemainedTime;

        /**
         * An instance method, not a constructor: it returns a new builder with nothing set and
         * leaves the builder it is called on unchanged.
         */
        public Builder Builder() {
            return  new Builder();
        }

        public Builder setFreePreviewRemainedTime(long freePreviewRemainedTime) {
            this.freePreviewRemainedTime = freePreviewRemainedTime;
            return this;
        }

        public Builder setProvider(TVEProvider provider) {
            this.provider = provider;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /**
         * The logged-in flag cannot be set directly. It is true exactly when a provider was set,
         * so a token or user id without a provider still builds a logged-out subscriber.
         */
        public TVESubscriber build() {
            this.isLoggedIn = provider != null;
            return new TVESubscriber(isLoggedIn, provider, token, userId, freePreviewRemainedTime);
        }
    }
}
