/*
 * Wraps a predicate and returns the inverse of its result through Predicates.testNegated;
 * Predicates.not builds it through of.
 */
package com.quadafen.util2;

import com.quadafen.function.Predicate;

final class NegatedPredicate implements Predicate {

    private final Predicate predicate;

    private NegatedPredicate(Predicate predicate) {
        this.predicate = predicate;
    }

    public static Predicate of(Predicate predicate) {
        return new NegatedPredicate(predicate);
    }

    @Override
    public boolean test(Object o) {
        return Predicates.testNegated(predicate, o);
    }
}
