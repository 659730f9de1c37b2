package com.quadafen.android.tveauthcomponent.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Resource configuration object.
 */
public final class TVEConfiguration {

    /**
     * Country code that build() uses when none was set.
     */
    private static final String DEFAULT_COUNTRY_CODE = "US";

    /**
     * Deployment environments.
     */
    public enum Environment {
        STAGING,
        DEVELOPMENT,
        PRODUCTION
    }

    /**
     * Application functioning modes.
     */
    public enum MODE {
        TVE_ONLY,
        D2C_ONLY
    }

    private final String brand;
    private final String countryCode;
    private final String base64PublicKey;
    private final Environment environment;
    private final MODE mode;

    /**
     * Only Builder.build() calls this, and it has already filled every field except the public
     * key.
     */
    private TVEConfiguration(String brand, String countryCode, Environment environment, MODE mode,
                             String base64PublicKey) {
        this.brand = brand;
        this.countryCode = countryCode;
        this.base64PublicKey = base64PublicKey;
        this.environment = environment;
        this.mode = mode;
    }

    /**
     * Returns brand ID, that was set in Builder constructor.
     *
     * @return brand ID.
     */
    @NonNull
    public String getBrand() {
        return brand;
    }

    /**
     * Returns country code.
     * Default value is US.
     *
     * @return country code
     */
    @NonNull
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns brand public key. Can be null.
     *
     * @return pub_key in BASE64 ruleset
     */
    @Nullable
    public String getBase64PublicKey() {
        // Never defaulted by the builder, so this stays null unless setBase64PublicKey was called
        // with a value.
        return base64PublicKey;
    }

    /**
     * Returns chosen environment.
     * Default value is Environment.PRODUCTION;
     *
     * @return deployment environment.
     * @see Environment#PRODUCTION
     * @see Environment#STAGING
     * @see Environment#DEVELOPMENT
     */
    @NonNull
    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Returns chosen mode.
     * Default value is {@link MODE#TVE_ONLY}
     *
     * @see MODE
     */
    @NonNull
    public MODE getMode() {
        return mode;
    }


    /**
     * Builder for TVEConfiguration object. Class should be used to create a <i>configuration</i>
     * via chained methods.
     * <pre>{@code
     *      TVEConfiguration configuration = new TVEConfiguration
     *      .Builder("brandID")
     *      .setEnvironment(Environment.STAGING)
     *      .setBase64PublicKey("BASE64 pub key")
     *      .setCountryCode("US")
     *      .setMode(MODE.TVE_ONLY)
     *      .build();
     * }</pre>
     */
    public static class Builder {

        /**
         * These stay null until set; build() swaps null country, environment and mode for
         * defaults, so passing null to a setter restores the default.
         */
        private String brand;
        private String countryCode;
        private String base64PublicKey;
        private Environment environment;
        private MODE mode;

        /**
         * Creates the builder to build {@link TVEConfiguration} and initialize it with brand instance
         */
        public Builder(String brand) {
            this.brand = brand;
        }

        /**
         * Initializes the builder with a environment instance
         *
         * @param environment to initialize with
         * @return this builder
         */
        public Builder setEnvironment(Environment environment) {
            this.environment = environment;
            return this;
        }

        /**
         * Initializes the builder with a country code
         *
         * @param countryCode to initialize with
         * @return this builder
         */
        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        /**
         * Initializes the builder with a mode
         *
         * @param mode mode to initialize with
         * @return this builder
         */
        public Builder setMode(MODE mode) {
            this.mode = mode;
            return this;
        }

        /**
         * Initializes the builder with a base64 public key
         *
         * @param base64PublicKey - brand's public key in BASE64
         * @return this builder
         */
        public Builder setBase64PublicKey(String base64PublicKey) {
            this.base64PublicKey = base64PublicKey;
            return this;
        }

        /**
         * Builds the instance of {@link TVEConfiguration}
         *
         * @return a new configuration
         */
        public TVEConfiguration build() {
            // Brand is the only required value; a null brand fails here rather than when first
            // read.
            if (brand == null) {
                throw new NullPointerException("brand == null");
            }
            // Defaults are written back into the builder's fields, so a later build() from the
            // same builder sees them as set.
            if (countryCode == null) {
                countryCode = DEFAULT_COUNTRY_CODE;
            }
            if (environment == null) {
                environment = Environment.PRODUCTION;
            }
            if (mode == null) {
                mode = MODE.TVE_ONLY;
            }
            // Argument order differs from field order: the public key comes last.
            return new TVEConfiguration(brand, countryCode, environment, mode, base64PublicKey);
        }
    }
}
