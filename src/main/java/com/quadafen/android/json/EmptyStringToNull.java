/*
 * Stateless shared Function used by JsonUtils.optNonEmptyString to turn an empty string into null.
 * The cast requires a String input.
 */
package com.quadafen.android.json;

import com.quadafen.function.Function;

final class EmptyStringToNull implements Function {
    private static final EmptyStringToNull INSTANCE = new EmptyStringToNull();

    private EmptyStringToNull() {
    }

    public static Function instance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object t) {
        return JsonUtils.emptyToNull((String) t);
    }
}
