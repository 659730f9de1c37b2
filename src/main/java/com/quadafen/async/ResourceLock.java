/*
 * Tracks a single owner in an AtomicReference, with a shared no-op Disposable standing for the
 * unlocked state. tryLock succeeds only from unlocked, and lock takes ownership unconditionally,
 * closing the owner it replaced. unlock releases only when the caller is the current owner.
 */
package com.quadafen.async;

import com.quadafen.lifecycle.Disposable;
import com.quadafen.log.Log2;
import com.quadafen.util2.Utils2;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A lock owned by a Disposable; forcing the lock closes the prior owner.
 */
public class ResourceLock {

    private static final Disposable UNLOCKED=ResourceLock::onRelease;

    private final AtomicReference<Disposable> owner=new AtomicReference<>(UNLOCKED);

    private final String description= Utils2.describe(this);

    static void onRelease() {
        // do nothing
    }

    public boolean isLocked() {
        return owner.get()!=UNLOCKED;
    }

    public boolean tryLock(Disposable by) {
        Log2.v(description, "Trying to lock "+this);
        boolean locked=owner.compareAndSet(UNLOCKED, by);
        if(locked) {
            Log2.v(description, "    Locked by "+by);
        }
        return locked;
    }

    public void lock(Disposable by) {
        Log2.v(description, "Locking "+this);
        Disposable prior_owner=owner.getAndSet(by);
        // From the unlocked state the prior owner is UNLOCKED, whose close does nothing. Relocking
        // by the same owner skips closing it.
        if(prior_owner!=by) {
            Log2.v(description, "    Breaking prior lock from "+prior_owner);
            prior_owner.close();
        }
    }

    public boolean unlock(Disposable by) {
        boolean unlocked=owner.compareAndSet(by, UNLOCKED);
        if(unlocked) {
            Log2.v(description, "Unlocked "+this);
        }
        return unlocked;
    }
}
