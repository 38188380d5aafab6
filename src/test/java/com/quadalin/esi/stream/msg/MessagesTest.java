/*
 * Checks rules the messages enforce themselves, without any actor: refusal of null required values
 * and how CompletedStreamReply derives completion.
 */
package com.quadalin.esi.stream.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.Test;

/**
 * The rules that the messages keep of their own.
 */
public class MessagesTest {

    @Test
    public void requiredValuesAndCompletion() {
        // A null stream id is refused.
        assertThrows(IllegalArgumentException.class, () -> new CancelStreamMsg(UUID.randomUUID(), null));

        CompletedStreamReply done = new CompletedStreamReply();
        assertTrue(done.isCompleted());
        // The no-argument reply counts as completed, with an empty missing list.
        assertTrue(done.getMissingIndex().isEmpty());

        List<Integer> missing = Arrays.asList(2, 5);
        CompletedStreamReply notDone = new CompletedStreamReply(missing);
        // A non-empty missing list, here 2 and 5, means not completed.
        assertFalse(notDone.isCompleted());
        assertEquals(missing, notDone.getMissingIndex());
        assertThrows(IllegalArgumentException.class, () -> new CompletedStreamReply(null));
    }
}
