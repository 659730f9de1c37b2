/*
 * Defines a serialisable bag of typed values. get looks a value up by a typed Key, forEach hands
 * each entry to a Visitor, and updated passes the current value to a Consumer. Keys match by
 * class-qualified full name, not by their type parameter. EMPTY finds nothing, visits nothing and
 * returns itself from updated.
 */
package com.quadafen.util2;

import com.quadafen.function.Consumer;
import com.quadafen.function.Optional;

import java.io.Serializable;

public interface Property extends Serializable {

    <T extends Serializable> Optional<T> get(Key<T> key);

    void forEach(Visitor<?> visitor);

    <T extends Serializable> Property updated(Key<T> key, Consumer<T> consumer);

    public static class Key<T extends Serializable> implements Serializable {

        private static final long serialVersionUID = -5159169392803905091L;

        private final String fullName;

        private final String name;

        public Key(Class<?> cls, String name) {

            super();

            this.name = name;
            // For example, class com.example.Player with name "volume" gives
            // "com.example.Player#volume"; getCanonicalName is null for anonymous and local
            // classes, which gives "null#volume".
            this.fullName = cls.getCanonicalName() + "#" + name;
        }

        public String getFullName() {

            return fullName;
        }

        public String getName() {

            return name;
        }

        @Override
        public boolean equals(Object o) {

            boolean result = true;

            if (this != o) {

                if (o == null || getClass() != o.getClass()) {
                    result = false;
                } else {

                    Key<?> key = (Key<?>) o;
                    // Only fullName is compared, so keys made separately from the same class and
                    // name are equal and reach the same stored value.
                    if (!fullName.equals(key.fullName)) {
                        result = false;
                    }
                }
            }
            return result;
        }

        @Override
        public int hashCode() {

            return fullName.hashCode();
        }
    }

    public static interface Visitor<T extends Serializable> {

        void accept(Key<T> key, T value);
    }

    Property EMPTY = new Property() {

        private static final long serialVersionUID = -6212041321816331753L;

        @Override
        public <T extends Serializable> Optional<T> get(Key<T> key) {
            return Optional.empty();
        }

        @Override
        public void forEach(Visitor<?> visitor) {
        }

        @Override
        public <T extends Serializable> Property updated(Key<T> key, Consumer<T> consumer) {
            return this;
        }
    };
}
