/*
 * Receives each record that Log2 forwards; NoOpLogSink discards every record.
 */
package com.quadafen.log;

public interface LogSink {
    void log(int severity, String tag, String message, Throwable error);

    static class NoOpLogSink implements LogSink {
        @Override
        public void log(int severity, String tag, String message, Throwable error) {
            // no-op
        }
    }
}
