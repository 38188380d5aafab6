package com.quadalin.esi.stream.actor;

/**
 * The state of one end of a stream.
 */
public enum a {
    /**
     * Ends report INIT at start, PROCESS once established, CANCEL after a failure.
     */
    INIT, PROCESS, CANCEL
}
