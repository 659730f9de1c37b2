package com.quadafen.android.bento.report;

import java.util.HashMap;

/**
 * Stand-in for the Bento SDK's report base class: a report carries the app's custom parameters.
 */
public abstract class CoreReport {
    public HashMap<String, Object> customParams;
}
