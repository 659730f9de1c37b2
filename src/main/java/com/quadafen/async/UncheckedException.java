/*
 * Runtime wrapper that carries a checked exception as its cause.
 */
package com.quadafen.async;

public class UncheckedException extends RuntimeException {
    private static final long serialVersionUID=-6099181504713521371L;

    public UncheckedException(Exception cause) {
        super(cause);
    }

}
