package com.dradaren.vsimrti.services.optsync;

import com.dradaren.vsimrti.rti.events.Event;
import com.dradaren.vsimrti.rti.interfaces.OptimisticFederateAmbassador;
import com.dradaren.vsimrti.rti.messages.AntiMessage;
import com.dradaren.vsimrti.rti.messages.Message;
import com.dradaren.vsimrti.rti.services.ActivityTracker;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class manages a queue of received and unprocessed events as well as a queue of processed events for a federate
 * who runs a simulation which does rollbacks on detected causality errors.
 * <p>
 * The next event is fetched from the unprocessed queue via a call to processNextEvent(). The processed event is
 * then moved into the processed events queue in order to reenable it if it should be processed again because of
 * a rollback.
 * <p>
 * If a rollback is initiated all events in the processed queue with a timestamp greater than the designated
 * rollback time are moved back into the unprocessed queue and will be processed again.
 */
public class InputQueue {

    /**
     * Original messages whose AntiMessage arrived before them. They are dropped as soon as they are received.
     */
    private List<Message> pendingAntiMessages = new ArrayList<>();

    /**
     * Queue of unprocessed messages that have been received.
     */
    private PriorityQueue<Event> unprocessedEvents;

    /**
     * Queue of processed messages that have already been forwarded to the applications simulation.
     */
    private PriorityQueue<Event> processedEvents;

    /**
     * Locking mechanism for receiving/scheduling new events.
     */
    public final Object nextEventAvailable = new Object();

    /**
     * Locking mechanism notified whenever an event has been taken for processing.
     */
    public final Object nextEventProcessed = new Object();

    /**
     * Slf4j Logger.
     */
    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * The timestamp of the last processed event.
     */
    private long lastProcessedEventTimestamp = -1;

    /**
     * The Ambassador this inputQueue is attached to.
     * Used for reporting secondary rollbacks.
     */
    private OptimisticFederateAmbassador ambassador;

    /**
     * Constructor.
     */
    public InputQueue() {
        // Unprocessed events are polled earliest time first, ties by lowest id. The capacity 10 is
        // only an initial size.
        unprocessedEvents = new PriorityQueue<>(10, new IdComparator());

        // Disable ascending ordering to allow correct rollback because removing highest values of processedEvents list
        processedEvents = new PriorityQueue<>(10, new ReverseIdComparator());
    }

    /**
     * Schedules a new Event in the input queue.
     *
     * @param msg An Event represented by an arbitrary Message.
     */
    public synchronized void scheduleMessage(Message msg) {
        logger.trace("Scheduling new message into inputqueue.");

        // drop message whose AntiMessage arrived earlier
        if (pendingAntiMessages.contains(msg)) {
            pendingAntiMessages.remove(msg);
            logger.trace("Message {} was annihilated my corresponding AntiMessage.", msg.getTypeId());
            return;
        }

        if (msg instanceof AntiMessage) {
            Message originalMsg = ((AntiMessage) msg).getOriginalMessage();
            Event e = new Event(originalMsg);

            // If the original was already processed, rolling back to one tick before it re-queues
            // it. For example, an original at 100 gives rollback(99), which moves every processed
            // event with time of at least 100. The removal below then finds the original among the
            // unprocessed events.
            if (processedEvents.contains(e)) {
                // rollback this event
                if (ambassador != null) {
                    // Secondary rollbacks are only reported once an ambassador has been set.
                    ActivityTracker.logSecondaryRollback(ambassador.getId());
                }
                rollback(e.getTime() - 1);
            }
            // If the original is in neither queue, it has not arrived yet. It is kept in
            // pendingAntiMessages and dropped when it is scheduled.
            if (unprocessedEvents.contains(e)) {
                // resolve AntiMessage
                unprocessedEvents.remove(e);
            } else {
                // cancel the same instance of original message when received
                pendingAntiMessages.add(originalMsg);
            }
        } else {
            scheduleEvent(new Event(msg.getTime(), msg));
        }
    }

    /**
     * Schedules a new Event in the input queue.
     *
     * @param e The Event e containing some msg as its payload which will be scheduled in the input queue
     */
    public synchronized void scheduleEvent(Event e) {
        // The lock on this is held while taking the nextEventAvailable monitor. Waiters must hold
        // that monitor to wait, so this lock order has to be kept.
        unprocessedEvents.add(e);

        // Notify waiting threads after adding event to inputQueue
        synchronized (nextEventAvailable) {
            nextEventAvailable.notifyAll();
        }
    }

    /**
     * Returns the next event that still has to be processed from the input queue.
     *
     * @return Event containing some message that has yet to be processed
     * @see Event
     */
    public synchronized Event processNextEvent() {
        Event e = unprocessedEvents.poll();

        // Events without payload are not recorded as processed, so a rollback never replays them.
        if (e != null && e.getPayload() != null) {
            processedEvents.add(e);
        }

        // Notify waiting threads once the next event was taken
        synchronized (nextEventProcessed) {
            // Waiters are notified even when the queue was empty and nothing was taken.
            nextEventProcessed.notifyAll();
        }

        if (e != null) {
            // An empty poll leaves the last timestamp unchanged.
            lastProcessedEventTimestamp = e.getTime();
        }

        return e;
    }

    /**
     * Returns the next unprocessed Message without removing it from the input queue.
     *
     * @return Event containing some message that has yet to be processed
     * @see Event
     */
    public synchronized Event getNextUnprocessedEvent() {
        return unprocessedEvents.peek();
    }

    /**
     * Returns the last processed message timestamp.
     *
     * @return Timestamp of last processed message
     * @see Message
     */
    public synchronized long getLastProcessedEventTimestamp() {
        return lastProcessedEventTimestamp;
    }

    /**
     * Returns the timestamp of the next unprocessed event.
     *
     * @return The timestamp of the next unprocessed event, or Long.MAX_VALUE if there is none.
     * @see Event
     */
    public long getNextUnprocessedEventTimestamp() {
        // Long.MAX_VALUE lets time comparisons treat an empty queue as never due. The head is read
        // once, so an event taken meanwhile by another thread cannot leave it null.
        Event next = unprocessedEvents.peek();
        if (next == null) {
            return Long.MAX_VALUE;
        } else {
            return next.getTime();
        }
    }

    /**
     * Initializes a rollback. All processed Messages which have a timestamp greater than the designated rollback time
     * are moved back into the unprocessed event queue.
     *
     * @param rollbackTime The LVT the federate should be rolled back to
     */
    public synchronized void rollback(long rollbackTime) {
        // Update last timestamp
        this.lastProcessedEventTimestamp = rollbackTime;

        // Move processed events newer than rollbackTime back into unprocessedEvents, events without payload are dropped
        while (processedEvents.peek() != null && processedEvents.peek().getTime() > rollbackTime) {
            // The head is the latest event. The loop stops at the first head whose time is not after
            // rollbackTime; all events behind it are older.
            Event e = processedEvents.poll();

            if (e.getPayload() != null) {
                unprocessedEvents.add(e);
            }
        }
    }

    /**
     * Removes all events before fossilTimestamp from this queue.
     *
     * @param fossilTimestamp time which collects fossils
     */
    public synchronized void collectFossils(long fossilTimestamp) {
        // A copy is iterated because removing from the queue while iterating it would fail. Only
        // processed events are collected; unprocessed ones are kept.
        for (Event e : processedEvents.toArray(new Event[processedEvents.size()])) {
            if (e != null && e.getTime() < fossilTimestamp) {
                processedEvents.remove(e);
            }
        }
    }

    /**
     * Sets the ambassador this inputQueue is attached to.
     *
     * @param ambassador the ambassador used for reporting rollbacks
     */
    public synchronized void setAmbassador(OptimisticFederateAmbassador ambassador) {
        this.ambassador = ambassador;
    }

    /**
     * Ascending by time, then by id; equal events compare as 0 without removing duplicates.
     */
    private static final class IdComparator implements Comparator<Event> {
        @Override
        public final int compare(Event first, Event second) {
            if (Long.compare(first.getTime(), second.getTime()) == 0) {
                return Long.compare(first.getId(), second.getId());
            }
            return Long.compare(first.getTime(), second.getTime());
        }
    }

    /**
     * Descending by time, then by id, so the head of processedEvents is the latest event.
     */
    private static final class ReverseIdComparator implements Comparator<Event> {
        @Override
        public final int compare(Event first, Event second) {
            if (Long.compare(first.getTime(), second.getTime()) == 0) {
                return -1 * Long.compare(first.getId(), second.getId());
            }
            // negate to reverse order
            return -1 * Long.compare(first.getTime(), second.getTime());
        }
    }

}
