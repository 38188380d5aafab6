/*
 * Each test gets a fresh ActorSystem and a TestKit probe in the watcher's place. The ends report
 * state strings such as "client PROCESS" to the probe, and the parent forwards its begin and end
 * notices there too. Tests that use client or server must call establish first, since it fills
 * both fields. Assertions then check the order and content of these reports, or silence over
 * QUIET.
 */
package com.quadalin.esi.stream.actor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Props;
import akka.actor.UnhandledMessage;
import akka.testkit.javadsl.TestKit;

import com.quadalin.esi.stream.example.StreamExample;
import com.quadalin.esi.stream.msg.EstablishStreamMsg;
import com.quadalin.esi.stream.msg.ForceResendStreamMsg;
import com.quadalin.esi.stream.msg.NotifyBeginStreamMsg;
import com.quadalin.esi.stream.msg.NotifyEndStreamMsg;
import com.quadalin.esi.stream.msg.StreamIDMsg;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the example's caller classes in a real ActorSystem, one test a job of StreamActor. The
 * probe stands as the watcher that the ends and the parent report to.
 */
public class StreamActorTest {
    /**
     * How long expectNoMessage waits before deciding that nothing more will come; a report
     * arriving later than this would go unnoticed.
     */
    private static final Duration QUIET = Duration.ofMillis(300);

    /**
     * JUnit makes a new instance for each test, so every test has its own session and stream ids,
     * which of() checks against.
     */
    private final UUID session = UUID.randomUUID();

    private final UUID stream = UUID.randomUUID();

    private ActorSystem system;

    private TestKit probe;

    /**
     * Set only by establish; stays null in tests that build an end themselves.
     */
    private ActorRef client;

    private ActorRef server;

    /** A server end whose handleMsg reports and consumes resend requests, failing on a negative index. */
    public static class Resending extends StreamExample.End {
        /**
         * Passing null as the server makes this a server end, which is why the tests first expect
         * "server INIT".
         */
        public Resending(UUID sessionId, UUID streamId, StreamExample.Content content, ActorRef watcher) {
            super(sessionId, streamId, null, content, watcher);
        }

        @Override
        protected boolean handleMsg(Object message) throws Exception {
            if (message instanceof ForceResendStreamMsg) {
                // Reports before checking the index, so the probe sees the request even when the
                // negative case then throws.
                watcher.tell(message, getSelf());
                if (((ForceResendStreamMsg) message).getIndex() < 0) {
                    throw new Exception("no such index");
                }
                return true;
            }
            // Other messages, such as "cancel", go on to End's handling.
            return super.handleMsg(message);
        }
    }

    @Before
    public void setUp() {
        // A fresh system per test stops actors and event stream subscriptions from carrying over
        // between tests.
        system = ActorSystem.create("test");
        probe = new TestKit(system);
    }

    @After
    public void tearDown() {
        TestKit.shutdownActorSystem(system);
    }

    // starts both ends as the example does, and returns what was reported until both reach PROCESS
    private List<Object> establish() throws Exception {
        // start blocks on an ask for the server reference before it creates the client.
        client = StreamExample.start(system, session, stream, probe.getRef());
        List<Object> seen = new ArrayList<>();
        // Reports from the two ends and the parent interleave in no fixed order, so this collects
        // everything until both PROCESS strings have been seen.
        while (!seen.contains("client PROCESS") || !seen.contains("server PROCESS")) {
            // Accepts any message, but fails the test if nothing arrives within the probe's
            // default timeout.
            Object report = probe.expectMsgClass(Object.class);
            seen.add(report);
            if ("server PROCESS".equals(report)) {
                // End tells the watcher with getSelf(), so the sender of "server PROCESS" is the
                // server end.
                server = probe.getLastSender();
            }
        }
        return seen;
    }

    private static <T extends StreamIDMsg> T of(List<Object> seen, Class<T> type, UUID session, UUID stream) {
        // Takes the first report of that type; get() throws when there is none, which fails the
        // test.
        T msg = type.cast(seen.stream().filter(type::isInstance).findFirst().get());
        assertEquals(session, msg.getSessionId());
        assertEquals(stream, msg.getStreamId());
        return msg;
    }

    @Test
    public void establishAsksTheParentFirstAndIgnoresASecondEstablish() throws Exception {
        List<Object> seen = establish();
        NotifyBeginStreamMsg begin = of(seen, NotifyBeginStreamMsg.class, session, stream);
        // The parent's begin notice must arrive before the client reports PROCESS.
        assertTrue(seen.indexOf(begin) < seen.indexOf("client PROCESS"));

        // A second establish to a server already in PROCESS must produce no new report or notice.
        server.tell(new EstablishStreamMsg(session, stream), probe.getRef());
        probe.expectNoMessage(QUIET);
    }

    @Test
    public void cancelTellsTheParentAndStopsBothEnds() throws Exception {
        establish();
        // The client turns "cancel" into a CancelStreamMsg to the server end.
        client.tell("cancel", ActorRef.noSender());
        // Exactly three reports are expected, in any order: the parent's end notice and one stop
        // from each end.
        List<Object> seen = probe.receiveN(3);
        of(seen, NotifyEndStreamMsg.class, session, stream);
        assertTrue(seen.containsAll(Arrays.asList("server stopped", "client stopped")));
    }

    @Test
    public void onlyThisStreamsMessagesReachHandleMsg() {
        // Any message that is not consumed would be published here and so reach the probe.
        system.eventStream().subscribe(probe.getRef(), UnhandledMessage.class);
        ActorRef end = system.actorOf(Props.create(Resending.class, session, stream,
                new StreamExample.Content(), probe.getRef()));
        // Waits for the first report so that it cannot be mistaken for the forwarded message
        // later.
        probe.expectMsgEquals("server INIT");
        ForceResendStreamMsg mine = new ForceResendStreamMsg(session, stream, 1);
        // One message has a foreign session and one a foreign stream; only mine may reach
        // handleMsg and be echoed.
        end.tell(new ForceResendStreamMsg(UUID.randomUUID(), stream, 1), ActorRef.noSender());
        end.tell(new ForceResendStreamMsg(session, UUID.randomUUID(), 1), ActorRef.noSender());
        end.tell(mine, ActorRef.noSender());
        probe.expectMsgEquals(mine);
        // consumed, so never handed to unhandled
        probe.expectNoMessage(QUIET);
    }

    @Test
    public void failureIsSetOnTheContentAndCancelsWithoutRestart() {
        StreamExample.Content content = new StreamExample.Content();
        ActorRef end = system.actorOf(Props.create(Resending.class, session, stream, content, probe.getRef()));
        probe.expectMsgEquals("server INIT");
        // Index -1 makes handleMsg throw.
        end.tell(new ForceResendStreamMsg(session, stream, -1), ActorRef.noSender());
        probe.expectMsgClass(ForceResendStreamMsg.class);
        probe.expectMsgEquals("server CANCEL");
        // The thrown exception is stored on the content the end was given.
        assertEquals("no such index", content.getException().getMessage());
        // No second "server INIT" follows, so the end was not restarted.
        probe.expectNoMessage(QUIET);
    }

    @Test
    public void checkStateIntervalIsRaisedToTheFloor() {
        // the build configures 10 ms
        assertEquals(50, StreamActor.SCHEDULE_DURATION.toMillis());
    }
}
