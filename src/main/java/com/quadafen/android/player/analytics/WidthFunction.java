/*
 * Returns the width of a Size argument as a Function result; any other argument type fails the
 * cast with ClassCastException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;
import com.quadafen.util2.Size;

final class WidthFunction implements Function {
    private static final WidthFunction INSTANCE = new WidthFunction();

    private WidthFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ((Size) o).getWidth();
    }
}
