/*
 * Stateless singleton predicate that rejects every input by delegating to Predicates.returnFalse;
 * getInstance returns the one shared instance.
 */
package com.quadafen.util2;

import com.quadafen.function.Predicate;

final class AlwaysFalsePredicate implements Predicate {

    private AlwaysFalsePredicate() {}

    private static final AlwaysFalsePredicate INSTANCE = new AlwaysFalsePredicate();

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        return Predicates.returnFalse(o);
    }
}
