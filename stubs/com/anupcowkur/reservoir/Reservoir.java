package com.anupcowkur.reservoir;

import android.content.Context;

/**
 * Small replacement for the Reservoir disk cache (not served): the project only initialises it
 * with a size and never reads or writes it, so init has nothing to set up.
 */
public final class Reservoir {

    private Reservoir() {
    }

    public static void init(Context context, long maxSizeBytes) {
    }
}
