/*
 * Immutable Rendition built only through its Builder. The builder requires a URI and MIME type and
 * normalises every optional start, end and duration value to milliseconds as it is set. build
 * hands the builder to the private constructor, which copies the values and supplies defaults of
 * false for encryption and a fixed default UUID. The getters convert stored milliseconds back to
 * the caller's unit and wrap nullable fields in Optional.
 */
package com.quadafen.android.player.clip;

import android.support.annotation.Nullable;

import com.quadafen.function.Optional;
import com.quadafen.util2.Utils2;

import java.net.URI;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static com.quadafen.function.Optional.ofNullable;
import static com.quadafen.util2.Utils2.firstNonNull;
import static com.quadafen.util2.Utils2.fromMillis;
import static com.quadafen.util2.Utils2.requireNonNull;

public class RenditionImpl
        implements Rendition {

    private static final long serialVersionUID = -3526441615398396151L;

    /**
     * The builder constructor checks the URI for null, so equals and hashCode dereference it
     * directly.
     */
    private final URI uri;

    /**
     * Times and the duration are stored in milliseconds and converted to the caller's unit on read.
     * Null means the value was never set.
     */
    private final Long startTimeMillis;
    private final Long endTimeMillis;
    // The duration; the field keeps its name for the serialized form.
    private final Long bitrateMillis;

    /**
     * Never null, since the constructor substitutes a default when the builder has none; equals
     * and hashCode rely on this.
     */
    private final UUID uuid2;

    private final DeliveryProtocol protocol;

    private final RenditionMimeType deliveryType;

    private final boolean encrypted;

    @Nullable
    private final RenditionAlternatives keyInfo;

    private RenditionImpl(Builder builder) {
        this.uri = builder.uri;
        // Also checked for null by the builder constructor.
        this.deliveryType = builder.deliveryType;
        // A null Boolean in the builder means unset and becomes false.
        this.encrypted = firstNonNull(builder.encrypted, false);
        // Renditions built without a UUID all get the same default, so those with the same URI
        // compare equal.
        this.uuid2 = firstNonNull(builder.uuid, new UUID(0L, 0L));
        // Protocol, times, duration and keyInfo may remain null here. Their getters wrap them in
        // Optional.
        this.protocol = builder.protocol;
        this.startTimeMillis = builder.startTimeMillis;
        this.endTimeMillis = builder.endTimeMillis;
        this.bitrateMillis = builder.bitrateMillis;
        this.keyInfo = builder.keyInfo;
    }

    @Override
    public UUID getUuid() {
        return uuid2;
    }

    @Override
    public URI getUri() {
        return uri;
    }

    @Override
    public Optional<DeliveryProtocol> getProtocol() {
        return ofNullable(protocol);
    }

    @Override
    public RenditionMimeType getDeliveryType() {
        return deliveryType;
    }

    @Override
    public Optional<Long> getStartTime(TimeUnit tu) {
        // A start set as 2 with SECONDS is stored as 2000 and read back with SECONDS as 2.
        return fromMillis(startTimeMillis, tu);
    }

    @Override
    public Optional<Long> getDuration(TimeUnit timeUnit) {
        return fromMillis(bitrateMillis, timeUnit);
    }

    @Override
    public Optional<Long> getEndTime(TimeUnit tu) {
        return Utils2.fromMillis(endTimeMillis, tu);
    }

    @Override
    public boolean isEncrypted() {
        return encrypted;
    }

    @Override
    public Optional<RenditionAlternatives> getKeyInfo() {
        return ofNullable(keyInfo);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RenditionImpl rendition = (RenditionImpl) o;

        // Equality ignores times, duration, protocol, encryption and keyInfo. Two renditions with
        // the same URI and UUID are equal even when those fields differ.
        if (!uri.equals(rendition.uri)) return false;
        if (!uuid2.equals(rendition.uuid2)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Uses only the URI and UUID, matching equals.
        int result = uri.hashCode();
        result = 31 * result + uuid2.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Prints only the URI, so renditions differing in other fields look alike in logs.
        return "VMNRenditionImpl{" + uri + '}';
    }

    /** Generic Rendition builder */
    @SuppressWarnings({"PMD.UncommentedEmptyConstructor", "PMD.BeanMembersShouldSerialize", "PMD.UncommentedEmptyMethod"})
    public static class Builder {

        public final URI uri;

        // May stay null; the built rendition then gets the default UUID.
        public UUID uuid;

        public final RenditionMimeType deliveryType;

        // Null means unset and becomes false in the built rendition.
        public Boolean encrypted;

        public RenditionAlternatives keyInfo;

        // These public fields can be assigned directly, but they must then already hold
        // milliseconds, because only the setters convert units.
        public Long startTimeMillis;

        public Long endTimeMillis;

        public Long bitrateMillis;

        public Rendition.DeliveryProtocol protocol;

        /**
         * Initialize the builder.
         *
         * @param src          The source URI of the rendition.
         * @param deliveryType The mime type of the rendition.
         */
        public Builder(URI src, RenditionMimeType deliveryType) {
            // The label "source" is the name requireNonNull receives for this check.
            this.uri = requireNonNull("source", src);
            this.deliveryType = requireNonNull("deliveryType", deliveryType);
        }

        public Builder setUuid(UUID uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setProtocol(Rendition.DeliveryProtocol protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setStartTime(Long start, TimeUnit tu) {
            // setStartTime(3L, SECONDS) stores 3000; a null start clears the value, and a non-null
            // start with a null unit throws NullPointerException.
            this.startTimeMillis = start == null ? null : tu.toMillis(start);
            return this;
        }

        public Builder setEncrypted(Boolean encrypted) {
            this.encrypted = encrypted;
            return this;
        }

        public Builder setKeyInfo(RenditionAlternatives alt) {
            this.keyInfo = alt;
            return this;
        }

        public Builder setEndTime(Long end, TimeUnit tu) {
            // Same conversion as the start time; a null end clears the value.
            this.endTimeMillis = end == null ? null : tu.toMillis(end);
            return this;
        }

        public Builder setDuration(Long duration, TimeUnit tu) {
            // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing, so a huge
            // duration in a coarse unit is stored as that maximum.
            this.bitrateMillis = duration == null ? null : tu.toMillis(duration);
            return this;
        }

        // Each call creates a new rendition from the current fields, so one builder can produce
        // several variants.
        public RenditionImpl build() {
            return new RenditionImpl(this);
        }
    }
}
