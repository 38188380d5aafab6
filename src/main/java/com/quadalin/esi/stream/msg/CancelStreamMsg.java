/*
 * Cancel request; the receiving StreamActor notifies its parent if it is not a client, replies
 * with CancelStreamReply, then stops.
 */
package com.quadalin.esi.stream.msg;

import java.util.UUID;

public class CancelStreamMsg extends StreamIDMsg {
    private static final long serialVersionUID = 7654941182458296805L;

    public CancelStreamMsg(UUID sessionId, UUID streamId) {
        super(sessionId, streamId);
    }
}
