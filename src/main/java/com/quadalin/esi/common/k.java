package com.quadalin.esi.common;

import akka.actor.ActorRef;
import akka.pattern.Patterns;
import akka.util.Timeout;

import java.util.concurrent.TimeUnit;

import scala.concurrent.Await;

/**
 * Blocking ask: sends a message to an actor and waits for its reply.
 */
public final class k {
    /**
     * One timeout serves both the ask and the wait on its future.
     */
    private static final Timeout TIMEOUT = Timeout.apply(5, TimeUnit.SECONDS);

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private k() {
    }

    /**
     * Asks the actor and returns its reply; throws when no reply comes within the timeout.
     */
    public static Object a(ActorRef actor, Object msg) throws Exception {
        // Await.result rethrows a failed ask, such as an ask timeout, to the caller.
        return Await.result(Patterns.ask(actor, msg, TIMEOUT), TIMEOUT.duration());
    }
}
