/*
 * Wraps android.util.Log with one method per level, each taking a tag, a message and optional
 * throwables. Every method gates output by the same two flags: while enabled is true, it writes
 * only if verbose is also true; while enabled is false, it always writes. Each write also forwards
 * the tag and message, without the throwable, to the LogListener if one is set. warn and warning
 * both write at warning level.
 */
package com.quadafen.android.platformservices.core.f;

import android.util.Log;

import com.quadafen.android.platformservices.core.a.LogListener;
import com.quadafen.android.platformservices.core.d.Component;

public class Logger implements Component {

    /**
     * With the defaults, verbose false and enabled true, nothing is written until setVerbose(true)
     * or setEnabled(false) is called.
     */
    boolean verbose = false;
    boolean enabled = true;
    LogListener listener = null;

    /**
     * Example: enabled=true and verbose=false gives no output; enabled=true and verbose=true
     * writes; enabled=false writes whatever verbose is.
     */
    public void verbose(String className, String message, Throwable... throwable) {
        if (enabled) {
            if (verbose) {
                // The varargs array is empty when no throwable is passed; only the first is used
                // and any others are ignored.
                if (throwable.length > 0) {
                    Log.v(className,message,throwable[0]);
                } else {
                    Log.v(className, message);
                }
                // The listener is called only on the same paths that write to Log, and after the
                // write.
                if (listener != null) listener.onLog(className, message);
            }
        } else {
            // The disabled branch ignores verbose and always writes.
            if (throwable.length > 0) {
                Log.v(className,message,throwable[0]);
            } else {
                Log.v(className, message);
            }
            if (listener != null) listener.onLog(className, message);
        }
    }

    /**
     * Same gating as verbose, written at debug level.
     */
    public void debug(String className, String message, Throwable... throwable) {
        if (enabled) {
            if (verbose) {
                if (throwable.length > 0) {
                    Log.d(className,message,throwable[0]);
                } else {
                    Log.d(className, message);
                }
                if (listener != null) listener.onLog(className, message);
            }
        } else {
            if (throwable.length > 0) {
                Log.d(className,message,throwable[0]);
            } else {
                Log.d(className, message);
            }
            if (listener != null) listener.onLog(className, message);
        }
    }

    /**
     * Same gating, written at info level.
     */
    public void info(String className, String message, Throwable... throwable) {
        if (enabled) {
            if (verbose) {
                if (throwable.length > 0) {
                    Log.i(className,message,throwable[0]);
                } else {
                    Log.i(className, message);
                }
                if (listener != null) listener.onLog(className, message);
            }
        } else {
            if (throwable.length > 0) {
                Log.i(className,message,throwable[0]);
            } else {
                Log.i(className, message);
            }
            if (listener != null) listener.onLog(className, message);
        }
    }

    /**
     * Same gating, written at warning level.
     */
    public void warn(String className, String message, Throwable... throwable) {
        if (enabled) {
            if (verbose) {
                if (throwable.length > 0) {
                    Log.w(className,message,throwable[0]);
                } else {
                    Log.w(className, message);
                }
                if (listener != null) listener.onLog(className, message);
            }
        } else {
            if (throwable.length > 0) {
                Log.w(className,message,throwable[0]);
            } else {
                Log.w(className, message);
            }
            if (listener != null) listener.onLog(className, message);
        }
    }

    /**
     * Same gating, written at error level.
     */
    public void error(String className, String message, Throwable... throwable) {
        if (enabled) {
            if (verbose) {
                if (throwable.length > 0) {
                    Log.e(className,message,throwable[0]);
                } else {
                    Log.e(className, message);
                }
                if (listener != null) listener.onLog(className, message);
            }
        } else {
            if (throwable.length > 0) {
                Log.e(className,message,throwable[0]);
            } else {
                Log.e(className, message);
            }
            if (listener != null) listener.onLog(className, message);
        }
    }

    /**
     * Identical to warn, including the level and the listener call.
     */
    public void warning(String className, String message, Throwable... throwable) {
        if (enabled) {
            if (verbose) {
                if (throwable.length > 0) {
                    Log.w(className,message,throwable[0]);
                } else {
                    Log.w(className, message);
                }
                if (listener != null) listener.onLog(className, message);
            }
        } else {
            if (throwable.length > 0) {
                Log.w(className,message,throwable[0]);
            } else {
                Log.w(className, message);
            }
            if (listener != null) listener.onLog(className, message);
        }
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Passing null stops forwarding to any listener.
     */
    public void setListener(LogListener listener) {
        this.listener = listener;
    }
}
