/*
 * Stream-scoped message that also carries one Integer index, stored as given without a null check,
 * beside the session and stream ids.
 */
package com.quadalin.esi.stream.msg;

import java.util.UUID;

public class ForceResendStreamMsg extends StreamIDMsg {
    private static final long serialVersionUID = 9061771530531082254L;
    private Integer index;
    public ForceResendStreamMsg(UUID sessionId, UUID streamId, Integer index) {
        super(sessionId, streamId);
        this.index = index;
    }
    public Integer getIndex() {
        return this.index;
    }

}
