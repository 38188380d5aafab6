/*
 * Field-less IMessage; only its type carries meaning.
 */
package com.quadalin.esi.stream.msg;

import com.quadalin.esi.serializer.IMessage;

public class NotifyBeginStreamReply implements IMessage {
    private static final long serialVersionUID = 890801604322197347L;
}
