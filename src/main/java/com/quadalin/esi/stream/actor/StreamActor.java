/*
 * Abstract Akka actor base for one stream, identified by a session id and a stream id. When it
 * starts or restarts, it schedules a repeating CHECK_STATE message to itself and cancels that
 * schedule when it stops or is about to restart. Each tick passes the current state to the
 * subclass's checkState. onReceive drops StreamIDMsg messages whose ids do not match its own, then
 * gives handleMsg the first chance at every message. After that it runs the establish and cancel
 * handshake. A non-client actor also notifies its parent through askAndWait when the stream begins
 * and ends.
 */
package com.quadalin.esi.stream.actor;

import akka.actor.ActorRef;
import akka.actor.Cancellable;
import akka.actor.PoisonPill;
import akka.actor.UntypedActor;

import com.quadalin.esi.common.k;
import com.quadalin.esi.common.n;
import com.quadalin.esi.config.EsiConfig;
import com.quadalin.esi.stream.msg.CancelStreamMsg;
import com.quadalin.esi.stream.msg.CancelStreamReply;
import com.quadalin.esi.stream.msg.EstablishStreamMsg;
import com.quadalin.esi.stream.msg.EstablishStreamReply;
import com.quadalin.esi.stream.msg.NotifyBeginStreamMsg;
import com.quadalin.esi.stream.msg.NotifyEndStreamMsg;
import com.quadalin.esi.stream.msg.StreamIDMsg;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import scala.Option;
import scala.concurrent.duration.Duration;
import scala.concurrent.duration.FiniteDuration;

public abstract class StreamActor extends UntypedActor {
    private static final Logger LOG = LoggerFactory.getLogger(StreamActor.class);

    /**
     * Lower bound, in milliseconds, for the check-state period.
     */
    private static final int MIN_SCHEDULE_DURATION = 50;

    private static int checkStateDuration = MIN_SCHEDULE_DURATION;
    static {

        // Read once when the class loads and shared by every actor; a configured 10 is raised to
        // 50, while 200 stays 200.
        checkStateDuration = EsiConfig.getInstance().getInt("esi.stream.actor-check-state-duration");
        if (checkStateDuration < MIN_SCHEDULE_DURATION) {
            checkStateDuration = MIN_SCHEDULE_DURATION;
        }
    }

    protected static final FiniteDuration SCHEDULE_DURATION = Duration.create(checkStateDuration,
            TimeUnit.MILLISECONDS);

    /**
     * Per-instance object, and Object.equals is identity, so only this actor's own tick matches
     * the check in onReceive.
     */
    protected final Object CHECK_STATE = new Object();

    // session id
    private UUID sessionId;

    // stream id
    private UUID streamId;

    // remote actor
    private ActorRef remoteActor;

    // state
    protected a state;

    // is this a client actor
    private boolean isClient;

    // the abstract content
    private com.quadalin.esi.stream.a content;

    // scheduler
    protected Cancellable cancellable;

    /**
     * isClient is true only when a remote actor is given here; otherwise the remote actor is taken
     * later from the sender of EstablishStreamMsg.
     */
    public StreamActor(UUID sessionId, UUID streamId, ActorRef remoteActor, com.quadalin.esi.stream.a content) {
        n.a("session id", sessionId);
        n.a("stream id", streamId);
        this.sessionId = sessionId;
        this.streamId = streamId;
        this.remoteActor = remoteActor;
        this.content = content;
        if (remoteActor != null) {
            this.isClient = true;
        }
        this.state = a.INIT;
    }

    @Override
    public void preStart() throws Exception {
        super.preStart();
        // The null guard keeps a second repeating schedule from being started.
        if (null == cancellable) {
            // Zero initial delay runs the first state check at once, then every SCHEDULE_DURATION;
            // the null sender means ticks arrive without a sender.
            cancellable = getContext().system().scheduler()
                    .schedule(Duration.Zero(), SCHEDULE_DURATION, getSelf(), CHECK_STATE,
                            getContext().system().dispatcher(), null);
        }
    }

    @Override
    public void postStop() throws Exception {
        super.postStop();
        // Without this cancel, the scheduler would keep sending ticks to the stopped actor.
        if (null != cancellable) {
            if (!cancellable.isCancelled()) {
                cancellable.cancel();
            }
            cancellable = null;
        }
    }

    @Override
    public void preRestart(Throwable reason, Option<Object> message) throws Exception {
        super.preRestart(reason, message);
        // The old instance's schedule is cancelled here so the restarted instance does not receive
        // ticks from two schedules.
        if (null != cancellable) {
            if (!cancellable.isCancelled()) {
                cancellable.cancel();
            }
            cancellable = null;
        }
    }

    @Override
    public void postRestart(Throwable reason) throws Exception {
        super.postRestart(reason);
        // Akka's default postRestart calls preStart, which already schedules ticks; the null check
        // stops a duplicate schedule.
        if (null == cancellable) {
            cancellable = getContext().system().scheduler()
                    .schedule(Duration.Zero(), SCHEDULE_DURATION, getSelf(), CHECK_STATE,
                            getContext().system().dispatcher(), null);
        }
    }

    /**
     * Returns true when the subclass consumed the message, which skips all base handling below,
     * including ticks and handshake messages.
     */
    protected abstract boolean handleMsg(Object message) throws Exception;

    @Override
    public void onReceive(Object message) {
        // StreamIDMsg to check session id and stream id the same
        if (message instanceof StreamIDMsg) {
            // Messages with mismatched ids are dropped silently, without being passed to handleMsg
            // or unhandled.
            if (!isSameSessionIdAndStreamId((StreamIDMsg)message)) {
                return;
            }
        }
        try {
            // handle the normal business
            if (handleMsg(message)) {
                // already handle, so I just return
                return;
            }
            if (CHECK_STATE.equals(message)) {
                checkState(state);
                return;
            }
            if (message instanceof EstablishStreamMsg) {
                // Acts only in INIT, so a repeated EstablishStreamMsg after PROCESS falls through
                // to unhandled.
                if (a.INIT.equals(state)) {
                    LOG.debug("Received EstablishStream Msg");
                    if (!isClient) {
                        askAndWait(getContext().parent(), new NotifyBeginStreamMsg(sessionId, streamId));
                    }
                    // The sender becomes the peer that receives the reply and later stream
                    // traffic.
                    setRemoteActor(getSender());
                    state = a.PROCESS;
                    LOG.debug("Established");
                    getRemoteActor().tell(new EstablishStreamReply(), getSelf());
                    return;
                }
            }
            if (message instanceof EstablishStreamReply) {
                if (a.INIT.equals(state)) {
                    state = a.PROCESS;
                    LOG.debug("Established");
                    if (!isClient) {
                        askAndWait(getContext().parent(), new NotifyBeginStreamMsg(sessionId, streamId));
                    }
                    return;
                }
            }
            if (message instanceof CancelStreamReply) {
                // Stops the ticks at once, so checkState does not run while the PoisonPill waits
                // in the mailbox.
                cancellable.cancel();
                LOG.debug("Stop StreamActor");
                if (!isClient) {
                    askAndWait(getContext().parent(), new NotifyEndStreamMsg(getSessionId(), getStreamId()));
                }
                // The PoisonPill is queued behind any messages already pending, so those are
                // handled before the actor stops.
                getSelf().tell(PoisonPill.getInstance(), getSelf());
                return;
            }

            if (message instanceof CancelStreamMsg) {
                cancellable.cancel();
                LOG.debug("Stop StreamActor");
                if (!isClient) {
                    askAndWait(getContext().parent(), new NotifyEndStreamMsg(getSessionId(), getStreamId()));
                }
                // This reply makes the peer run its CancelStreamReply branch, so both sides stop.
                getSender().tell(new CancelStreamReply(), getSelf());
                getSelf().tell(PoisonPill.getInstance(), getSelf());
                return;
            }
            // Reached by unknown messages and by handshake messages that arrive outside INIT.
            unhandled(message);
        } catch (Exception e) {
            // The exception is recorded on the content, and the state moves to CANCEL; the actor
            // keeps running, and the next tick hands CANCEL to checkState.
            LOG.error(e.getMessage(), e);
            content.setException(e);
            state = a.CANCEL;
        }
    }

    protected abstract void checkState(final a state) throws Exception;

    // for message need a reply
    protected void askAndWait(ActorRef actor, com.quadalin.esi.stream.msg.a msg) throws Exception {
        k.a(actor, msg);
    }

    // ask actor to establish the stream
    protected void sendEstablishStreamMsg(ActorRef actor) {
        LOG.debug("Send EstablishStreamMsg");
        actor.tell(new EstablishStreamMsg(getSessionId(), streamId), getSelf());
    }

    // check session id and stream id the same as the actor
    protected boolean isSameSessionIdAndStreamId(StreamIDMsg message) {
        if (sessionId.equals(message.getSessionId())) {
            if (streamId != null && streamId.equals(message.getStreamId())) {
                return true;
            }
        }
        return false;
    }

    public UUID getSessionId() {
        return sessionId;
    }

    public ActorRef getRemoteActor() {
        return remoteActor;
    }

    public void setRemoteActor(ActorRef remoteActor) {
        this.remoteActor = remoteActor;
    }

    public a getState() {
        return state;
    }

    public boolean isClient() {
        return isClient;
    }

    public UUID getStreamId() {
        return streamId;
    }
}
