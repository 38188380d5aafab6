package com.quadalin.esi.common;

/**
 * Checks of required values.
 */
public final class n {
    private n() {
    }

    /**
     * Refuses a null value, naming it in the exception.
     */
    public static void a(String name, Object value) {
        // Only null is refused; empty strings and other values pass.
        if (value == null) {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
