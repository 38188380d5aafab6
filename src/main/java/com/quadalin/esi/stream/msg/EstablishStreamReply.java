/*
 * Field-less handshake answer; a StreamActor still in INIT moves to PROCESS on receiving it.
 */
package com.quadalin.esi.stream.msg;

import com.quadalin.esi.serializer.IMessage;

public class EstablishStreamReply implements IMessage {
    private static final long serialVersionUID = 7867170585611193276L;
}
