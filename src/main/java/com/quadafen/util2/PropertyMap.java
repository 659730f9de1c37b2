package com.quadafen.util2;

import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A mutable Property backed by a ConcurrentHashMap that keeps its own values and defers to a
 * fallback Property for keys it lacks. put, remove and update return this, so calls can be
 * chained. EMPTY_MAP is a shared instance that rejects put and always reports empty.
 */
public class PropertyMap implements Property {

    private static final long serialVersionUID = -3689642214080358236L;

    private final ConcurrentHashMap<Key<?>, Serializable> values = new ConcurrentHashMap<>();

    private final Property fallback;

    public PropertyMap(PropertyMap other, Property fallback) {

        super();

        if (other != null) {
            // Only the entries are copied; the value objects are shared with the other map.
            values.putAll(other.values);   // copy constructor semantics
        }
        // With no fallback given, lookups that miss end at EMPTY_MAP, which answers empty.
        this.fallback = (fallback != null) ? fallback : EMPTY_MAP;
    }

    public PropertyMap() {

        this(null, null);
    }

    public PropertyMap(Property fallback) {

        this(null, fallback);
    }

    public PropertyMap copy() {

        return new PropertyMap(this, fallback); // copy constructor semantics
    }

    public boolean equals(Object o) {

        // Only local values are compared; the fallback is ignored, so two maps with different
        // fallbacks can still be equal.
        return (!(o instanceof PropertyMap)) ? false : values.equals(((PropertyMap) o).values);
    }

    public int hashCode() {

        return values.hashCode();
    }

    public <T extends Serializable> PropertyMap put(Key<T> key, T value) {

        // A null value deletes the key, because ConcurrentHashMap rejects null values.
        if (value != null) {
            values.put(key, value);
        } else {
            remove(key);
        }
        return this;
    }

    public <T extends Serializable> PropertyMap remove(Key<T> key) {

        values.remove(key);
        return this;
    }

    @Override
    public <T extends Serializable> Optional<T> get(Key<T> key) {

        // A locally stored key wins; otherwise the fallback answers, so nested maps are searched
        // one after another.
        return values.containsKey(key) ? Optional.ofNullable((T) values.get(key)) : fallback.get(key);
    }

    @Override
    public void forEach(Visitor<?> visitor) {

        // Visits local entries only; values found only through the fallback are never passed to
        // the visitor.
        for (Map.Entry<?, ?> entry : values.entrySet()) {

            ((Visitor) visitor).accept((Key) entry.getKey(), (Serializable) entry.getValue());
        }
    }

    @Override
    public <T extends Serializable> Property updated(Key<T> key, Consumer<T> consumer) {

        return update(key, consumer);
    }

    public <T extends Serializable> PropertyMap update(Key<T> key, Consumer<T> consumer) {

        get(key).ifPresent(consumer);  // don't matter if not present ...
        return this;  // mutable so return 'this'
    }

    public static final PropertyMap EMPTY_MAP = new PropertyMap() {

        private static final long serialVersionUID = -6212041321816331753L;

        @Override
        public <T extends Serializable> PropertyMap put(Key<T> key, T value) {

            throw new UnsupportedOperationException("Cannot modify global empty property map");
        }

        @Override
        public <T extends Serializable> Optional<T> get(Key<T> key) {

            return Optional.empty();
        }

        @Override
        public void forEach(Visitor<?> visitor) {
        }

        @Override
        public <T extends Serializable> Property updated(Key<T> key, Consumer<T> consumer) {

            // update calls the overridden get, which is always empty, so the consumer never runs.
            return super.update(key, consumer);
        }
    };
}
