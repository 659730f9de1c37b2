/*
 * Carries the descriptive numbers and flags of one ad as an immutable, serializable value. Callers
 * fill an AdSpecsBuilder through its chained setters and call build, which copies each builder
 * field into the matching final field. Every field is a boxed Integer or Boolean, so any of them
 * may be null when its setter was never called. Two instances are equal only when all eight fields
 * match, with null matching only null, and hashCode mixes the same eight fields so equal values
 * hash alike.
 */
package com.quadafen.android.player.instrumentation;

import java.io.Serializable;

public class AdSpecs implements Serializable {

    /**
     * Pins the serialization stream version, so a changed class that keeps this value still
     * accepts earlier serialized forms.
     */
    private static final long serialVersionUID = -4694403232384467177L;

    public final Integer adId;
    public final Integer durationMs;
    public final Integer bitrate;
    public final Integer creativeRenditionId;
    public final Integer creativeId;
    public final Integer renditionCount;
    public final Boolean vpaid;
    public final Boolean vast;

    /**
     * The builder's fields are read once here, so later changes to the builder do not reach this
     * instance and one builder can produce several differing AdSpecs.
     */
    public AdSpecs(final AdSpecsBuilder builder) {
        adId = builder.adId;
        durationMs = builder.durationMs;
        bitrate = builder.bitrate;
        creativeRenditionId = builder.creativeRenditionId;
        creativeId = builder.creativeId;
        renditionCount = builder.renditionCount;
        vpaid = builder.vpaid;
        vast = builder.vast;
    }

    @Override
    public boolean equals(final Object o) {
        // Starts true so both the identity branch and a full field match end in true; the first
        // mismatching field sets it false and ends the chain.
        boolean toReturn = true;
        if (this == o) {
            toReturn = true;
        } else if (o == null || getClass() != o.getClass()) {
            toReturn = false;
        } else {
            final AdSpecs adSpecs = (AdSpecs) o;
            // Each test uses equals when this side is non-null and otherwise requires the other
            // side to be null too; for example adId null against 5 gives false, while null against
            // null moves on to the next field.
            if (adId != null ? !adId.equals(adSpecs.adId) : adSpecs.adId != null) {
                toReturn = false;
            } else if (creativeId != null ? !creativeId.equals(adSpecs.creativeId) : adSpecs.creativeId != null) {
                toReturn = false;
            } else if (creativeRenditionId != null ? !creativeRenditionId.equals(adSpecs.creativeRenditionId) : adSpecs.creativeRenditionId != null) {
                toReturn = false;
            } else if (durationMs != null ? !durationMs.equals(adSpecs.durationMs) : adSpecs.durationMs != null) {
                toReturn = false;
            } else if (bitrate != null ? !bitrate.equals(adSpecs.bitrate) : adSpecs.bitrate != null) {
                toReturn = false;
            } else if (renditionCount != null ? !renditionCount.equals(adSpecs.renditionCount) : adSpecs.renditionCount != null) {
                toReturn = false;
            } else if (vpaid != null ? !vpaid.equals(adSpecs.vpaid) : adSpecs.vpaid != null) {
                toReturn = false;
            } else if (vast != null ? !vast.equals(adSpecs.vast) : adSpecs.vast != null) {
                toReturn = false;
            }
        }

        return toReturn;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash with 0 for a null field; for example adId 2 with every other
        // field null gives 2, then 62, 1922 and so on, ending at 2·31^7, which wraps silently in
        // int arithmetic.
        int toReturn = adId != null ? adId.hashCode() : 0;
        toReturn = 31 * toReturn + (creativeId != null ? creativeId.hashCode() : 0);
        toReturn = 31 * toReturn + (creativeRenditionId != null ? creativeRenditionId.hashCode() : 0);
        toReturn = 31 * toReturn + (durationMs != null ? durationMs.hashCode() : 0);
        toReturn = 31 * toReturn + (bitrate != null ? bitrate.hashCode() : 0);
        toReturn = 31 * toReturn + (renditionCount != null ? renditionCount.hashCode() : 0);
        toReturn = 31 * toReturn + (vpaid != null ? vpaid.hashCode() : 0);
        toReturn = 31 * toReturn + (vast != null ? vast.hashCode() : 0);

        return toReturn;
    }

    @Override
    public String toString() {
        // Prints only adId, durationMs, renditionCount, vpaid and vast; creativeId,
        // creativeRenditionId and bitrate do not appear.
        return "AdSpecs{" +
                "adId=" + adId +
                ", durationMs=" + durationMs +
                ", renditionCount=" + renditionCount +
                ", vpaid=" + vpaid +
                ", vast=" + vast +
                '}';
    }

    /**
     * Mutable holder whose fields are public and also settable through setters that return this;
     * it does no validation, so build accepts any mix of nulls.
     */
    public static class AdSpecsBuilder {
        public Integer adId;
        public Integer creativeId;
        public Integer creativeRenditionId;
        public Integer durationMs;
        public Integer bitrate;
        public Integer renditionCount;
        public Boolean vpaid;
        public Boolean vast;

        public AdSpecsBuilder() {
        }

        public AdSpecsBuilder setAdId(final Integer adId) {
            this.adId = adId;
            return this;
        }

        /**
         * Stores into creativeId, which equals and hashCode compare as its own field.
         */
        public AdSpecsBuilder setCreative(final Integer creativeId) {
            this.creativeId = creativeId;
            return this;
        }

        /**
         * Stores the argument as creativeRenditionId, a field distinct from creativeId.
         */
        public AdSpecsBuilder setIndex(final Integer creativeRenditionId) {
            this.creativeRenditionId = creativeRenditionId;
            return this;
        }

        public AdSpecsBuilder setDurationMs(final Integer durationMs) {
            this.durationMs = durationMs;
            return this;
        }

        public AdSpecsBuilder setBitrate(final Integer bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public AdSpecsBuilder setRenditionCount(final Integer renditionCount) {
            this.renditionCount = renditionCount;
            return this;
        }

        public AdSpecsBuilder setVpaid(final Boolean vpaid) {
            this.vpaid = vpaid;
            return this;
        }

        public AdSpecsBuilder setVast(final Boolean vast) {
            this.vast = vast;
            return this;
        }

        public AdSpecs build() {
            return new AdSpecs(this);
        }
    }
}
