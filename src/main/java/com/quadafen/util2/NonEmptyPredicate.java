/*
 * Single shared predicate that is true when the tested CharSequence has a length above zero; a
 * non-CharSequence argument fails the cast with ClassCastException.
 */
package com.quadafen.util2;

import com.quadafen.function.Predicate;

final class NonEmptyPredicate implements Predicate
{
    private static final NonEmptyPredicate INSTANCE = new NonEmptyPredicate();
    
    private NonEmptyPredicate() {}
    
    public static Predicate instance()
{ return INSTANCE; }

    
    @Override
    public boolean test(final Object value)
{ return Functions.isNotEmpty((CharSequence) value); }

    
}
