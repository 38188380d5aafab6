/*
 * Stream-scoped message carrying only the session id and stream id inherited from StreamIDMsg.
 */
package com.quadalin.esi.stream.msg;

import java.util.UUID;

public class CompletedStreamMsg extends StreamIDMsg {
    private static final long serialVersionUID = 603742257725093421L;

    public CompletedStreamMsg(UUID sessionId, UUID streamId) {
        super(sessionId, streamId);
    }
}
