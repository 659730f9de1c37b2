package com.quadafen.lifecycle;

/**
 * Base class for objects tracking their state; tracks boolean {@code clean} to
 * determine if the object state is valid.
 */
public abstract class AbstractResettable implements Gate {

    private boolean clean = true;

    /**
     * Subclasses call this before mutating. It throws after markDirty until open() runs.
     */
    protected void checkClean() {
        if (!clean) {
            throw new IllegalStateException("Cannot modify unclean Resettable object");
        }
    }

    protected void markDirty() {
        clean = false;
    }

    @Override
    public boolean isOpen() {
        return clean;
    }

    @Override
    public void open() {
        // onReset runs before clean is set, so if it throws, the object stays dirty.
        onReset();
        clean = true;
    }

    /** Called when {@link #open()} is invoked. */
    protected abstract void onReset();

}
