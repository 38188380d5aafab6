/*
 * Field-less IMessage; only its type carries meaning.
 */
package com.quadalin.esi.stream.msg;

import com.quadalin.esi.serializer.IMessage;

public class NotifyEndStreamReply implements IMessage {
    private static final long serialVersionUID = 8195145143022873414L;
}
