/*
 * Stateless singleton predicate that accepts every input by delegating to Predicates.returnTrue;
 * getInstance returns the one shared instance.
 */
package com.quadafen.util2;

import com.quadafen.function.Predicate;

final class AlwaysTruePredicate implements Predicate {

    private AlwaysTruePredicate() {}

    private static final AlwaysTruePredicate INSTANCE = new AlwaysTruePredicate();

    public static Predicate getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(Object o) {
        return Predicates.returnTrue(o);
    }
}
