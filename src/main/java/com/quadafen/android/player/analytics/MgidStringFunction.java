/*
 * Turns an Mgid into its full string form via getMgid, the same text its toString returns, as a
 * reusable stateless Function instance.
 */
package com.quadafen.android.player.analytics;

import com.quadafen.android.player.clip.Mgid;
import com.quadafen.function.Function;

final class MgidStringFunction implements Function {
    private static final MgidStringFunction INSTANCE = new MgidStringFunction();

    private MgidStringFunction() {
    }

    public static Function getInstance() {
        return INSTANCE;
    }

    @Override
    public Object apply(Object o) {
        return ((Mgid) o).getMgid();
    }
}
