package com.quadalin.esi.stream.msg;

/**
 * Marks a message that needs a reply, sent with a blocking ask.
 */
public interface a {
}
