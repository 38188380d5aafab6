/*
 * Answer about stream completeness in one of two forms. The no-argument constructor marks the
 * stream completed with an empty index list. The list constructor marks it not completed and keeps
 * the given list of missing indexes.
 */
package com.quadalin.esi.stream.msg;

import com.quadalin.esi.common.n;
import com.quadalin.esi.serializer.IMessage;

import java.util.Collections;
import java.util.List;

public class CompletedStreamReply implements IMessage {
    private static final long serialVersionUID = -7494161227267216695L;

    private boolean isCompleted;

    private List<Integer> missingList;

    public CompletedStreamReply() {
        // Collections.emptyList is immutable, so callers must not add to a completed reply's list.
        missingList = Collections.emptyList();
        this.isCompleted = true;
    }

    public CompletedStreamReply(List<Integer> missingIndex) {
        n.a("missing Index", missingIndex);
        this.missingList = missingIndex;
        this.isCompleted = false;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public List<Integer> getMissingIndex() {
        return missingList;
    }

}
