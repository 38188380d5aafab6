/*
 * Handshake request; a StreamActor in INIT records the sender as its remote actor, moves to
 * PROCESS and answers.
 */
package com.quadalin.esi.stream.msg;

import java.util.UUID;

public class EstablishStreamMsg extends StreamIDMsg {
    private static final long serialVersionUID = -6955876832913080585L;

    public EstablishStreamMsg(UUID sessionId, UUID streamId) {
        super(sessionId, streamId);
    }
}
