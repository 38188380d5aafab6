package com.quadalin.esi.stream;

/**
 * The content of a stream, supplied by the caller. It keeps the failure that stopped the stream.
 */
public abstract class a {
    /**
     * Null until a failure is set; a later set replaces the earlier one.
     */
    private Exception exception;

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public Exception getException() {
        return exception;
    }
}
