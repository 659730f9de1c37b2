package com.quadafen.android.player.clip;

import com.quadafen.function.Optional;

import java.io.Serializable;
import java.net.URI;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * One playable encoding of a clip. It extends Serializable, so implementations and their fields
 * must be serializable too.
 */
public interface Rendition
        extends Serializable {

    Optional<Long> getDuration(TimeUnit timeUnit);
    /**
     * The endpoint for this rendition
     *
     * @return a non-null URI
     */
    URI getUri();

    /**
     * The mime-type of this rendition
     *
     * @return a non-null RenditionMimeType
     */
    RenditionMimeType getDeliveryType();

    /**
     * The maximum amount of time from the start that can be played from this rendition
     *
     * @param tu the unit to return the time in
     * @return the max duration
     */
    Optional<Long> getStartTime(TimeUnit tu);

    /**
     * The maximum amount of time from the end that can be played from this rendition
     *
     * @param tu the unit to return the time in
     * @return the max duration
     */
    Optional<Long> getEndTime(TimeUnit tu);

    /**
     * True if this rendition is encrypted
     *
     * @return True if this rendition is encrypted
     */
    boolean isEncrypted();

    /**
     * Returns a default UUID if none is found
     *
     * @return the UUID of this rendition
     */
    UUID getUuid();

    /**
     * The vendor Rendition
     *
     * @return the vendor specific protocol
     */
    Optional<DeliveryProtocol> getProtocol();

    Optional<RenditionAlternatives> getKeyInfo();

    /** Enum of known MIME types for renditions */
    enum RenditionMimeType {
        HLS("application/x-mpegURL");

        public final String mimeType;

        RenditionMimeType(String s) {
            this.mimeType = s;
        }
    }

    enum DeliveryProtocol {
        AKAMAI("akamai"),
        UPLYNK("uplynk"),
        UNKNOWN("");

        public final String name;

        DeliveryProtocol(String s) {
            this.name = s;
        }

        /**
         * Matches the exact, case-sensitive name. Null or unmatched input returns UNKNOWN rather
         * than throwing.
         */
        public static DeliveryProtocol forName(String s) {
            for (DeliveryProtocol o : values()) {
                if (o.name.equals(s)) {
                    return o;
                }
            }
            return UNKNOWN;
        }
    }
}
