/*
 * A Consumer that unbinds each clip it receives from a captured DelegateRegistry.
 */
package com.quadafen.android.player;

import com.quadafen.function.Consumer;
import com.quadafen.lifecycle.DelegateRegistry;
import com.quadafen.lifecycle.Delegator;

final class ManagerConsumer implements Consumer {
    private final DelegateRegistry manager;

    private ManagerConsumer(DelegateRegistry manager) {
        this.manager = manager;
    }

    public static Consumer create(DelegateRegistry manager) {
        return new ManagerConsumer(manager);
    }

    /**
     * The value is cast to MediaClip and then to Delegator, so it must be both; otherwise
     * ClassCastException is thrown before unbind.
     */
    @Override
    public void accept(Object clip) {
        manager.unbind((Delegator) (MediaClip) clip);
    }
}
