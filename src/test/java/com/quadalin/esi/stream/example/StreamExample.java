/*
 * The parent creates the server End as its child and returns its reference when asked "server";
 * start fetches it with the blocking k.a ask and then creates the client End pointing at it. Both
 * ends report each state change and their stop to one watcher. The client sends the establish
 * message while in INIT. The parent answers begin and end notices and forwards them to the
 * watcher. main uses an Inbox as the watcher, cancels once the client reaches PROCESS and finishes
 * after two stop reports.
 */
package com.quadalin.esi.stream.example;

import akka.actor.ActorRef;
import akka.actor.ActorSystem;
import akka.actor.Inbox;
import akka.actor.Props;
import akka.actor.UntypedActor;

import com.quadalin.esi.common.k;
import com.quadalin.esi.stream.actor.StreamActor;
import com.quadalin.esi.stream.actor.a;
import com.quadalin.esi.stream.msg.CancelStreamMsg;
import com.quadalin.esi.stream.msg.NotifyBeginStreamMsg;
import com.quadalin.esi.stream.msg.NotifyBeginStreamReply;
import com.quadalin.esi.stream.msg.NotifyEndStreamMsg;
import com.quadalin.esi.stream.msg.NotifyEndStreamReply;
import com.quadalin.esi.stream.msg.StreamIDMsg;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import scala.concurrent.Await;
import scala.concurrent.duration.Duration;

/**
 * Plays the caller of the library: a parent that owns the server end, one StreamActor subclass
 * for both ends and a content. It establishes a stream, cancels it, and prints what it sees.
 */
public class StreamExample {

    /** The caller's content. */
    public static class Content extends com.quadalin.esi.stream.a {
    }

    /** One end of the stream; it reports each new state, and its stop, to a watcher. */
    public static class End extends StreamActor {
        /**
         * Protected so that subclasses, such as the test's Resending, can report to it too.
         */
        protected final ActorRef watcher;

        /**
         * Null at first, so the first checkState call always reports.
         */
        private a reported;

        public End(UUID sessionId, UUID streamId, ActorRef server, Content content, ActorRef watcher) {
            super(sessionId, streamId, server, content);
            this.watcher = watcher;
        }

        protected String name() {
            return isClient() ? "client" : "server";
        }

        @Override
        protected boolean handleMsg(Object message) throws Exception {
            // "cancel" is a plain string from the caller; the end sends CancelStreamMsg for its
            // own stream to the remote end and consumes the string.
            if ("cancel".equals(message)) {
                getRemoteActor().tell(new CancelStreamMsg(getSessionId(), getStreamId()), getSelf());
                return true;
            }
            // Returning false leaves every other message to StreamActor.
            return false;
        }

        @Override
        protected void checkState(a state) throws Exception {
            // Reports only on a change, so repeated calls in one state send one report.
            if (state != reported) {
                reported = state;
                watcher.tell(name() + " " + state, getSelf());
            }
            // Only the client asks to establish, and it does so on each call while still in INIT.
            if (a.INIT == state && isClient()) {
                sendEstablishStreamMsg(getRemoteActor());
            }
        }

        @Override
        public void postStop() throws Exception {
            // super runs first, so StreamActor's stop handling is done before the watcher hears
            // "stopped".
            super.postStop();
            watcher.tell(name() + " stopped", getSelf());
        }
    }

    /** Creates the server end as its child, answers its notifications and tells the watcher. */
    public static class Parent extends UntypedActor {
        private final ActorRef watcher;

        private final ActorRef server;

        public Parent(UUID sessionId, UUID streamId, ActorRef watcher) {
            this.watcher = watcher;
            // With a null server this child is the server end.
            this.server = getContext().actorOf(Props.create(End.class, sessionId, streamId, null, new Content(),
                    watcher));
        }

        @Override
        public void onReceive(Object message) {
            if (message instanceof NotifyBeginStreamMsg) {
                watcher.tell(message, getSelf());
                // The reply answers the end's notice; the test expects this notice to come before
                // "client PROCESS".
                getSender().tell(new NotifyBeginStreamReply(), getSelf());
            } else if (message instanceof NotifyEndStreamMsg) {
                watcher.tell(message, getSelf());
                getSender().tell(new NotifyEndStreamReply(), getSelf());
            } else if ("server".equals(message)) {
                // The reply is what start's ask waits for.
                getSender().tell(server, getSelf());
            } else {
                // Akka publishes unhandled messages to the event stream as UnhandledMessage.
                unhandled(message);
            }
        }
    }

    /** Starts the parent, which owns the server end, and the client end; returns the client. */
    public static ActorRef start(ActorSystem system, UUID sessionId, UUID streamId, ActorRef watcher)
            throws Exception {
        ActorRef parent = system.actorOf(Props.create(Parent.class, sessionId, streamId, watcher));
        // Blocks for up to the ask's 5 second timeout and throws if no reply comes.
        ActorRef server = (ActorRef) k.a(parent, "server");
        return system.actorOf(Props.create(End.class, sessionId, streamId, server, new Content(), watcher));
    }

    public static void main(String[] args) throws Exception {
        ActorSystem system = ActorSystem.create("example");
        Inbox inbox = Inbox.create(system);
        ActorRef client = start(system, UUID.randomUUID(), UUID.randomUUID(), inbox.getRef());
        int stopped = 0;
        while (stopped < 2) {
            // receive throws if nothing arrives within 10 seconds, which ends main with an
            // exception.
            Object seen = inbox.receive(Duration.create(10, TimeUnit.SECONDS));
            // Only the parent's forwarded notices are StreamIDMsg; they are printed and skipped.
            if (seen instanceof StreamIDMsg) {
                System.out.println("parent told " + seen.getClass().getSimpleName() + " of stream "
                        + ((StreamIDMsg) seen).getStreamId());
                continue;
            }
            System.out.println(seen);
            if ("client PROCESS".equals(seen)) {
                client.tell("cancel", ActorRef.noSender());
            } else if (seen.toString().endsWith("stopped")) {
                stopped++;
            }
        }
        // Waits up to 10 seconds for the system to shut down before main returns.
        Await.ready(system.terminate(), Duration.create(10, TimeUnit.SECONDS));
    }
}
