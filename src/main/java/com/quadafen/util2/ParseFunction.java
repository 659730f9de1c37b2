/*
 * Singleton function that casts its argument to String and parses it with Uris.tryParse, giving an
 * Optional URI.
 */
package com.quadafen.util2;

import com.quadafen.function.Function;

final class ParseFunction implements Function {
    
    private ParseFunction() {}

    private static final ParseFunction INSTANCE = new ParseFunction();

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return Uris.tryParse((String) o);
    }
}
