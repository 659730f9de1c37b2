/*
 * Lifecycle contract pairing start and stop with the Delegator relation to a Cleanable.
 */
package com.quadafen.async;

import com.quadafen.lifecycle.Cleanable;
import com.quadafen.lifecycle.Delegator;

public interface Service2 extends Delegator<Cleanable> {
    void start();
    void stop();
}
