/*
 * Sent by a non-client StreamActor to its parent through askAndWait during cancellation, before it
 * stops.
 */
package com.quadalin.esi.stream.msg;

import java.util.UUID;

public class NotifyEndStreamMsg extends StreamIDMsg implements a {
    private static final long serialVersionUID = -657209073252849407L;

    public NotifyEndStreamMsg(UUID sessionId, UUID streamId) {
        super(sessionId, streamId);
    }
}
