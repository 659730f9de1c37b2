package com.quadafen.identityauth.dialog;

import android.os.Handler;
import android.os.Message;

import java.util.Vector;

/**
 * A base handler class that can pause/resume when appropriate.
 * Messages handled while paused may be saved and are processed again on resume.
 */
public abstract class PausableHandler extends Handler {

    /**
     * Vector is synchronized, so adds and removals are safe if handleMessage and flushPending run
     * on different threads.
     */
    final Vector<Message> pendingMessages = new Vector<>();

    private boolean paused;

    protected abstract boolean shouldQueue(final Message msg);

    protected abstract void processMessage(final Message msg);

    /** Allows pending messages to be processed #onResume */
    public final void flushPending() {
        paused = false;
        while (pendingMessages.size() > 0) {
            final Message m = pendingMessages.elementAt(0);
            pendingMessages.removeElementAt(0);
            // Resent messages go through handleMessage again; if paused by then, they are queued
            // once more rather than processed.
            sendMessage(m);
        }
    }

    /** Sets boolean so that when messages are handled they can be queued rather than processed. */
    public final void pause() {
        paused = true;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (paused) {
            // Messages that shouldQueue rejects while paused are dropped.
            if (shouldQueue(msg)) {
                // The system recycles msg after handleMessage returns, so a copy is kept instead
                // of the original.
                final Message m = new Message();
                m.copyFrom(msg);
                pendingMessages.add(m);
            }
        } else {
            processMessage(msg);
        }
    }
}
