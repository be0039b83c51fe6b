/*
 * Static helpers format one debug-level line per simulation activity: message delivery, optimistic
 * steps, coast-forward, rollbacks and state saving. Each line is tagged with the federate id and
 * the relevant times, always in the same key=value order. All methods are stateless and share one
 * logger, so with debug off for that logger nothing is written.
 */
package com.dradaren.vsimrti.rti.services;

import com.dradaren.vsimrti.rti.events.Event;
import com.dradaren.vsimrti.rti.messages.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes one line per activity of the federates (deliveries, optimistic steps, rollbacks, state
 * saving) to its own logger "ActivityTracker".
 */
public final class ActivityTracker {

    /**
     * The name has no package prefix, so levels set by package name do not cover this logger; it
     * must be configured under its own name.
     */
    private static final Logger LOG = LoggerFactory.getLogger(ActivityTracker.class.getSimpleName());

    /**
     * Only static methods; no instances are made.
     */
    private ActivityTracker() {
    }

    public static void logReceiveMessage(String federateId, Message message) {
        // Only the receiving federate is logged, not the sender.
        LOG.debug("RECEIVE fed={} type={} time={} id={}", federateId, message.getTypeId(), message.getTime(), message.getId());
    }

    public static void logSecondaryRollback(String federateId) {
        LOG.debug("SECONDARY_ROLLBACK fed={}", federateId);
    }

    public static void logBeginCoastForward(long gvt, long stateTime, long rollbackTime, String federateId) {
        LOG.debug("BEGIN_COAST_FORWARD fed={} gvt={} stateTime={} rollbackTime={}", federateId, gvt, stateTime, rollbackTime);
    }

    /**
     * Parameters arrive gvt-first, but the line prints fed first; durationMs is the span the
     * caller measured, printed with an ms suffix.
     */
    public static void logEndCoastForward(long gvt, long stateTime, long rollbackTime, String federateId, long durationMs) {
        LOG.debug("END_COAST_FORWARD fed={} gvt={} stateTime={} rollbackTime={} duration={}ms", federateId, gvt, stateTime,
                rollbackTime, durationMs);
    }

    public static void logRollback(long gvt, long oldTime, Event event, String federateId, long durationMs) {
        // "from" is the federate's time before the rollback and "to" the time of the event it
        // rolls back to; a null event prints to=null.
        LOG.debug("ROLLBACK fed={} gvt={} from={} to={} duration={}ms", federateId, gvt, oldTime, time(event), durationMs);
    }

    public static void logStateSaving(long gvt, long time, String federateId, long durationMs) {
        LOG.debug("STATE_SAVING fed={} gvt={} time={} duration={}ms", federateId, gvt, time, durationMs);
    }

    public static void logBeginOptimisticActivity(long gvt, Event event, String federateId) {
        LOG.debug("BEGIN_OPTIMISTIC fed={} gvt={} time={}", federateId, gvt, time(event));
    }

    public static void logEndOptimisticActivity(long gvt, Event event, String federateId, long durationMs) {
        LOG.debug("END_OPTIMISTIC fed={} gvt={} time={} duration={}ms", federateId, gvt, time(event), durationMs);
    }

    /**
     * Boxes the time so that a missing event logs as null instead of failing; time(null) gives
     * null, which SLF4J prints as "null".
     */
    private static Object time(Event event) {
        return event != null ? event.getTime() : null;
    }
}
