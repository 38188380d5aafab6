/*
 * Sent by a non-client StreamActor to its parent through askAndWait when the stream reaches
 * PROCESS.
 */
package com.quadalin.esi.stream.msg;

import java.util.UUID;

public class NotifyBeginStreamMsg extends StreamIDMsg implements a {
    private static final long serialVersionUID = -8892516537794757972L;

    public NotifyBeginStreamMsg(UUID sessionId, UUID streamId) {
        super(sessionId, streamId);
    }
}
