package com.quadalin.esi.serializer;

import java.io.Serializable;

/**
 * Marks a message that may be sent to a peer actor, so it must be serializable.
 */
public interface IMessage extends Serializable {
}
