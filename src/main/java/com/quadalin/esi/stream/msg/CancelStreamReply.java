/*
 * Field-less reply; a StreamActor that receives it cancels its ticks and stops itself.
 */
package com.quadalin.esi.stream.msg;

import com.quadalin.esi.serializer.IMessage;

public class CancelStreamReply implements IMessage {
    private static final long serialVersionUID = -5228293844244710801L;
}
