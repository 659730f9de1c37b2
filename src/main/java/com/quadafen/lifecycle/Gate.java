package com.quadafen.lifecycle;

/**
 * A simple gate object.
 */
public interface Gate
{
    /**
     * Return true iff the gate is open.
     */
    public boolean isOpen();

    /**
     * Opens the gate.
     */
    public void open();
}
