/*
 * Collection whose change notifications are lists of Operation records, each pairing an ADD or
 * REMOVE type with the affected element.
 */
package com.quadafen.async;

import java.util.Collection;
import java.util.List;

public interface ObservableCollection<T> extends Observable<List<ObservableCollection.Operation<T>>>, Collection<T> {

    class Operation<T> {
        public static <T> Operation <T> remove(T val) {
            return of(OperationType.REMOVE, val);
        }
        public static <T> Operation<T> add(T val) {
            return of(OperationType.ADD, val);
        }
        public static <T> Operation <T> of(OperationType type, T val) {
            return new Operation<T>(type, val);
        }

        public final OperationType type;
        public final T value;

        public Operation(OperationType type, T value) {
            this.type = type;
            this.value = value;
        }

        /**
         * Operations are equal when they have the same class, the same type and equal values.
         * value must be non-null, since equals and hashCode call it directly.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            return o != null && getClass() == o.getClass() && this.type == (((Operation<?>) o).type)
                    && this.value.equals(((Operation<?>) o).value);
        }

        @Override
        public int hashCode() {
            // Combines the hashes as 31*type plus value, over the same two fields that equals
            // compares.
            return (31 * this.type.hashCode()) + this.value.hashCode();
        }

        @Override
        public String toString() {
            return "Operation{type=" + type +
                    ", value=" + value +
                    '}';
        }
    }

    enum OperationType {
        ADD, REMOVE
    }
}
