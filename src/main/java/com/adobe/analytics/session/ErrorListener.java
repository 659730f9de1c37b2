package com.adobe.analytics.session;

import com.adobe.tracker.StringPair;

/**
 * A no-op base class, so subclasses override only the callbacks they need.
 */
public class ErrorListener {

    public void onError(StringPair error){
        // override to receive errors
    }

}
