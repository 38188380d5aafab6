/*
 * Holds the session UUID given at construction for getSessionId; as an IMessage, this class and
 * its subclasses must stay serializable.
 */
package com.quadalin.esi.common.msg;

import com.quadalin.esi.serializer.IMessage;

import java.util.UUID;

/**
 * Base for messages that belong to one session.
 */
public class MsgWithSessionID implements IMessage {
    private static final long serialVersionUID = 4215238310842460181L;

    private UUID sessionId;

    public MsgWithSessionID(UUID sessionId) {
        this.sessionId = sessionId;
    }

    public UUID getSessionId() {
        return sessionId;
    }
}
