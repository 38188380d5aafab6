/*
 * Base for stream-scoped messages; it adds a stream id to the session id kept by MsgWithSessionID.
 * A StreamActor compares both ids and drops the message when either one differs.
 */
package com.quadalin.esi.stream.msg;

import com.quadalin.esi.common.msg.MsgWithSessionID;
import com.quadalin.esi.common.n;

import java.util.UUID;

public class StreamIDMsg extends MsgWithSessionID {
    private static final long serialVersionUID = -1773164824226321992L;

    private UUID streamId;

    public StreamIDMsg(UUID sessionId, UUID streamId) {
        super(sessionId);
        n.a("Stream ID", streamId);
        this.streamId = streamId;
    }

    public UUID getStreamId() {
        return streamId;
    }
}
