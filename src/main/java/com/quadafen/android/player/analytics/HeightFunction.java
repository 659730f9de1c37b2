/*
 * Returns the height of a Size argument as a Function result; any other argument type fails the
 * cast with ClassCastException.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.function.Function;
import com.quadafen.util2.Size;

final class HeightFunction implements Function {
    private static final HeightFunction INSTANCE = new HeightFunction();

    private HeightFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ((Size) o).getHeight();
    }
}
