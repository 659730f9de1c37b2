package com.quadafen.lifecycle;

/**
 * An object whose stale state can be trimmed by repeated calls to {@link #cleanup()}, possibly from another
 * thread.
 */
@FunctionalInterface
public interface Cleanable {
    /**
     * Releases state that is no longer needed; may be called repeatedly and from another thread.
     */
    void cleanup();
}
