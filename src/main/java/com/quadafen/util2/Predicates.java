package com.quadafen.util2;

import com.quadafen.function.Predicate;

/**
 * Static utility methods to select or operate on predicates.
 */
public class Predicates {

    /**
     * Gets a predicate that always returns true.
     */
    public static <T> Predicate<T> alwaysTrue() {
        // The unchecked cast holds because the shared instance never looks at its argument.
        return (Predicate<T>) TRUE_PREDICATE;
    }

    /**
     * Gets a predicate that always returns false.
     */
    public static <T> Predicate<T> alwaysFalse() {
        return (Predicate<T>) FALSE_PREDICATE;
    }

    /**
     * Negates/inverts a predicate, returning true for false and vice versa.
     */
    public static <T> Predicate<T> not(final Predicate<T> predicate) {
        // Builds a new wrapper on every call, so negating twice nests two wrappers.
        return NegatedPredicate.of(predicate);
    }

    private static final Predicate<?> TRUE_PREDICATE = AlwaysTruePredicate.getInstance();

    private static final Predicate<?> FALSE_PREDICATE = AlwaysFalsePredicate.getInstance();

    /**
     * These helpers hold the logic used by the singleton predicates and by NegatedPredicate.
     */
    static <T> boolean returnTrue(T t) {
        return true;
    }

    static <T> boolean returnFalse(T t) {
        return false;
    }

    static <T> boolean testNegated(Predicate<T> predicate, T t) {
        return !predicate.test(t);
    }

    private Predicates() {}
}
